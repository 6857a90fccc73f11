/*
 * Builds one column for an event screen from the plain strings, the LiveState and the callbacks
 * the caller passes in, and keeps no state of its own. Whether the announcement or the live marker
 * appears depends only on those arguments, so it changes only when the caller recomposes with new
 * values. Taps on the pair button and on the two menu entries go straight to the matching lambdas.
 */
package com.gallelio.makealive.android.ui.live

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.component.NewsAnnouncement
import com.gallelio.makealive.android.ui.event.EventMenuItem
import com.gallelio.makealive.android.ui.lightStick.LightStickButtonInstruction
import com.gallelio.makealive.android.ui.lightStick.LightStickPairButton
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.event.LiveState

/**
 * Lays out the event header (notice, title, date or live marker), the light stick instruction and
 * pairing button, the info text and the menu entries.
 */
@Composable
fun InfoBlock(title: String, date: String, info: String, noticeTitle: String?, noticeBody: String?, liveState: LiveState, onTncClick: () -> Unit, navHowToWatch: () -> Unit, onFaqClick: () -> Unit, onPairClick: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only noticeTitle decides whether the announcement is shown. noticeBody may still be null
        // and is passed through unchanged as the content.
        if (noticeTitle != null) {
            NewsAnnouncement(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 30.dp),
                title = noticeTitle,
                content = noticeBody
            )
        } else {
            // With no notice, this 30 dp spacer gives the title the same top offset that the
            // announcement's 30 dp vertical padding would have given it.
            Spacer(Modifier.height(30.dp))
        }
        Text(
            text = title,
            modifier = Modifier
                .padding(horizontal = 15.dp),
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = clashGrotesk
        )
        Spacer(Modifier.height(5.dp))

        // Only LiveStarted swaps the date for the red dot and the live label. Every other
        // LiveState shows the date string, so the date is not shown while the event is live.
        if (liveState == LiveState.LiveStarted) {
            Row(
                modifier = Modifier.padding(horizontal = 15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Red dot marking the event as live
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .clip(CircleShape)
                        .background(Red100)
                        .align(Alignment.CenterVertically),
                ) {}

                // Gap between the 12 dp dot and the live label.
                Spacer(Modifier.width(5.dp))
                Text(
                    text = Locale.getString(SharedRes.strings.event_detail__live),
                    color = Color.Red,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = clashGrotesk,
                    lineHeight = 20.sp
                )
            }
        } else {
            // The date uses 19 sp against the title's 24 sp, so it reads as a subheading under the
            // title.
            Text(
                text = date,
                modifier = Modifier
                    .padding(horizontal = 15.dp),
                color = Color.White,
                fontSize = 19.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = clashGrotesk
            )
        }
        // The instruction has 15 dp padding on every side, while the pair button has horizontal
        // padding only. The instruction's bottom padding is therefore the only gap above the
        // button.
        LightStickButtonInstruction(Modifier.padding(all = 15.dp))
        LightStickPairButton(Modifier.padding(horizontal = 15.dp), onPairClick)
        // The info text is drawn in white at 60% opacity, which sets it below the title and the
        // date.
        Text(
            text = info,
            modifier = Modifier.padding(all = 15.dp),
            color = Color.White.copy(alpha = 0.6f),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto,
            lineHeight = 24.sp,
        )
        // This 15 dp spacer adds to the info text's own 15 dp bottom padding, leaving 30 dp above
        // the menu entries.
        Spacer(Modifier.height(15.dp))
        // Menu labels are looked up from the shared string resources through Locale.getString on
        // each composition. How to watch is listed before FAQ.
        EventMenuItem(Locale.getString(SharedRes.strings.how_to_watch__title), navHowToWatch)
        EventMenuItem(Locale.getString(SharedRes.strings.faq__title), onFaqClick)
    }
}
