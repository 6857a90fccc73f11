/*
 * Renders one ticket order as a black card. It has a header with the poster, the event name and a
 * status line, then a divider with semicircular notches at both edges, then a details row with the
 * ticket name, date and order number, and finally an action button. The isPastTicket flag picks
 * between two states. Past tickets show an ended label and a feedback button that calls
 * navToFeedback. Other tickets may show a live badge when the event date reports isLive, and a
 * go-to-live button that calls navToLive with the event id when isLiveToday holds.
 */
package com.gallelio.makealive.android.ui.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.coloredShadow
import com.gallelio.makealive.android.ui.theme.Gray
import com.gallelio.makealive.android.ui.theme.LightGray
import com.gallelio.makealive.android.ui.theme.montserrat
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.android.ui.theme.Secondary_100
import com.gallelio.makealive.android.ui.theme.White10
import com.gallelio.makealive.android.ui.theme.White50
import com.gallelio.makealive.models.TicketOrder
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

import dev.icerock.moko.resources.compose.painterResource

import timber.log.Timber

/**
 * Stateless composable: everything it shows comes from ticketOrder and isPastTicket, and it only
 * reports clicks through the two callbacks, so the caller owns navigation. The caller's modifier
 * is applied only to the outer column.
 */
@Composable
fun TicketComponent(
    modifier: Modifier = Modifier, ticketOrder: TicketOrder, isPastTicket: Boolean,
    navToLive : (eventId: String) -> Unit, navToFeedback: () -> Unit) {

    // Runs in the composable body, so the whole order is logged every time this function
    // recomposes, not just once per ticket.
    Timber.d(ticketOrder.toString())
    Column(
        modifier = modifier
            .background(Color.Black),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp)
            , verticalAlignment = Alignment.Top
            , horizontalArrangement = Arrangement.Start) {

            // The poster is loaded asynchronously by Coil from event.poster into a fixed 65dp
            // square, so the header height does not depend on the image's size.
            AsyncImage(
                model = ticketOrder.event.poster,
                contentDescription = "poster",
                modifier = Modifier.size(65.dp)
            )
            Spacer(modifier = Modifier.width(10.dp))
            Column(modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                Text(
                    ticketOrder.event.eventName,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = montserrat,
                )
                Spacer(modifier = Modifier.height(3.dp))
                // Sits inside the column's content lambda, so this id is logged again whenever
                // that scope recomposes.
                Timber.d("eventDate: " + ticketOrder.eventDate._id)
                // The past check comes first, so a past ticket never shows the live badge, even if
                // its date would report isLive. A non-past ticket that is not live shows nothing
                // under the name.
                if (isPastTicket){
                    Text(
                        Locale.getString(SharedRes.strings.ticket__ended),
                        color = Gray,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = roboto,
                    )
                }else{
                    if (ticketOrder.eventDate.isLive()){
                        Spacer(modifier = Modifier.height(3.dp))
                        Row(modifier = Modifier,
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start) {
                            // The clip is applied before size and background, so the red
                            // background is drawn inside the circle and the result is a 12dp round
                            // dot.
                            Box(modifier = Modifier
                                .clip(CircleShape)
                                .size(12.dp)
                                .background(Red100))
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                Locale.getString(SharedRes.strings.event_detail__live),
                                color = Red100,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = roboto,
                            )
                        }
                    }

                }

            }
        }
        // Overlays the two notch canvases and the divider in one row. The Box takes its height
        // from the 15dp canvases, and the divider is centred vertically within it.
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            // The oval's bounding box is 15dp wide but shifted left by half its width, so it spans
            // -7.5dp to 7.5dp and is centred on the card's left edge. Compose measures angles
            // clockwise from three o'clock, so starting at 90 (bottom) and sweeping -180 runs
            // through 0 (right) to the top. Only the right half-disc lands inside the canvas.
            Canvas(modifier = Modifier
                .size(15.dp)
                .align(Alignment.CenterStart)) {
                val startAngle = 90f
                val sweepAngle = -180f // Sweep 180 degrees to make a semicircle
                drawArc(
                    color = Secondary_100,
                    startAngle = startAngle,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    size = Size(size.width, size.height),
                    topLeft = Offset((size.width/2 * -1), 0f),
                )
            }
            // The 15dp horizontal padding keeps the line from running into the notches at either
            // edge.
            Divider(modifier = Modifier
                .padding(horizontal = 15.dp, vertical = 0.dp)
                .align(Alignment.Center),
                color = White10)
            // This mirrors the left notch. The bounding box is shifted right by half its width, to
            // span 7.5dp to 22.5dp, so it is centred on the canvas's right edge at 15dp. Sweeping
            // +180 from the bottom runs clockwise through the left side, so only the left
            // half-disc is drawn.
            Canvas(modifier = Modifier
                .size(15.dp)
                .align(Alignment.CenterEnd)) {
                val startAngle = 90f
                val sweepAngle = 180f // Sweep is used to make a semicircle (180 degrees)
                drawArc(
                    color = Secondary_100,
                    startAngle = startAngle,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    size = Size(size.width, size.height),
                    topLeft = Offset((size.width/2), 0f),
                )
            }
        }
        // SpaceBetween pushes the order number to the far end, opposite the name and date column.
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp)
            , verticalAlignment = Alignment.Top
            , horizontalArrangement = Arrangement.SpaceBetween) {
            Column(modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                // Both texts use Modifier.align(Alignment.Start) from the ColumnScope, which
                // matches the column's own horizontalAlignment.
                Text(
                    ticketOrder.ticket.name,
                    modifier = Modifier.align(Alignment.Start),
                    color = LightGray,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
                // The date and time text comes straight from eventDate.getEventDateTimeDisplay();
                // no formatting happens here.
                Text(
                    ticketOrder.eventDate.getEventDateTimeDisplay(),
                    modifier = Modifier.align(Alignment.Start),
                    color = LightGray,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
            }
            // Aligning to Bottom inside the row puts the order number on the baseline area of the
            // second line (the date), not beside the ticket name.
            Text(
                "#" + ticketOrder.orderNumber,
                modifier = Modifier.align(Alignment.Bottom),
                color = White50,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto
            )
        }
        // Uses the same flag as the header, so the ended label and the feedback button always
        // appear together.
        if (isPastTicket){
            // The bottom padding is 15dp and the top padding is 0, because the details row above
            // already supplies 15dp of padding.
            Button(
                onClick = navToFeedback,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 15.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = White10,
                ),
                shape = MaterialTheme.shapes.large,
                contentPadding = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
            ) {
                Text(
                    text = Locale.getString(SharedRes.strings.ticket__btn_feedback),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto,
                )
                // This icon comes from the Android R drawables through the androidx
                // painterResource, while the live button's icon uses the shared-resources
                // painterResource.
                Icon(
                    androidx.compose.ui.res.painterResource(R.drawable.icon_write),
                    "play",
                    Modifier.size(20.dp),
                    Color.White,
                )
            }
        }else{
            // For non-past tickets the button depends on isLiveToday, not on isLive as the badge
            // does, so the button and the badge can appear independently of each other. Non-past
            // tickets that fail this check get no button at all.
            if (ticketOrder.eventDate.isLiveToday()){
                // The padding is applied before coloredShadow and fillMaxWidth, so the shadow is
                // drawn inside the 15dp inset rather than out to the card's edges.
                MakeALiveLargeBtnWithIcon(modifier = Modifier
                    .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 15.dp)
                    .coloredShadow(Red100, 0.5f)
                    .fillMaxWidth(),
                    true,
                    {
                        // The button content is a row with an 18dp white icon, a 10dp gap and the
                        // label. The icon's contentDescription is empty.
                        Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                            Icon(painter = painterResource(SharedRes.images.ic_btn_join), contentDescription = "", tint = Color.White,
                                modifier = Modifier.size(18.dp))
                            Spacer(modifier = Modifier.width(10.dp))
                            Text(
                                Locale.getString(SharedRes.strings.common__go_to_live_btn),
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = roboto
                            )
                        }
                    },
                    onClick = {
                        navToLive.invoke(ticketOrder.event._id)
                    })
            }
        }
    }

}
