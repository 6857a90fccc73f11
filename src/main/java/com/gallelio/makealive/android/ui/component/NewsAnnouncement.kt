/*
 * Shows a tappable announcement card whose title and optional body are HTML strings. A header row
 * holds a red alert icon, the title and a caret, and a boolean state toggled by taps decides
 * whether the body appears below it. Html parses its string with HtmlCompat and shows it in a
 * classic TextView hosted through AndroidView, in white at 14sp. The expanded flag is kept with
 * remember, so it starts false and resets whenever the card leaves composition.
 */
package com.gallelio.makealive.android.ui.component

import android.content.Context
import android.widget.TextView
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.White10

@Composable
fun NewsAnnouncement(modifier: Modifier, title: String, content: String?) {
    // Each card call site owns its own flag, so expanding one card does not affect another.
    val expanded = remember { mutableStateOf(false) }

    // Tapping anywhere on the card expands or collapses it
    val onArrowClicked = remember(expanded) {
        {
            // The lambda reads the state when clicked, not when built, so reusing the remembered
            // lambda across recompositions still toggles the current value.
            expanded.value = !expanded.value
        }
    }

    // Modifiers apply in order: the background covers the whole column, and animateContentSize
    // eases the height change when the body is added or removed.
    Column(
        modifier = modifier
            .background(White10)
            .clickable(
                onClick = onArrowClicked,
            )
            .animateContentSize(
                animationSpec = tween(easing = LinearOutSlowInEasing)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The inner row keeps the icon and title together at the left while SpaceBetween
            // pushes the caret to the far right.
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Icon(
                    painterResource(id = R.drawable.icon_alert),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Red100,
                )
                Spacer(modifier = Modifier.width(10.dp))
                Html(Modifier, title)
            }

            // The caret points down when collapsed and is turned by 180 degrees when expanded.
            Image(
                painterResource(id = R.drawable.icon_caret_down),
                contentDescription = "expand",
                modifier = Modifier
                    .size(20.dp)
                    .rotate(if (expanded.value) (180f) else (0f))
                    .animateContentSize(
                        animationSpec = tween(easing = LinearOutSlowInEasing)
                    )
            )
        }

        // With null content a tap still flips the flag and the caret, but no body is shown.
        if (expanded.value && content != null) {
            Spacer(modifier = Modifier.width(10.dp))
            Html(Modifier.padding(horizontal = 15.dp, vertical = 10.dp), content)
        }
    }
}

@Composable
fun Html(modifier: Modifier, text: String) {
    val htmlView = remember(text) {
        { context: Context ->
            TextView(context).apply {
                // Legacy mode separates block elements such as paragraphs with blank lines, so the
                // layout of the text follows the markup.
                this.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
                setTextColor(Color.White.toArgb())
                textSize = 14f
            }
        }
    }
    // The factory builds the TextView once; update sets each later text on it.
    AndroidView(
        factory = htmlView,
        update = { it.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY) },
        modifier = modifier,
    )
}
