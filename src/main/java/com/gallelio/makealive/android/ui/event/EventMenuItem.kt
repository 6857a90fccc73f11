/*
 * Draws one tappable row of an event menu: a white title on the left, a right-pointing caret on
 * the right, and a 1dp divider under it. Each call emits the row and its divider as two sibling
 * nodes, so the caller's layout decides how they stack.
 */
package com.gallelio.makealive.android.ui.event

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.theme.roboto

@Composable
fun EventMenuItem(
    title: String,
    onClick: () -> Unit
) {
    // clickable comes after fillMaxWidth, so the whole width, including the gap SpaceBetween
    // leaves between title and caret, takes the tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto,
            lineHeight = 24.sp
        )
        // The 15dp end padding mirrors the title's 15dp horizontal padding, so the content is
        // inset the same on both sides.
        Image(
            painter = painterResource(id = R.drawable.icon_caret_right),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 15.dp)
                .size(24.dp)
        )
    }
    // The divider is outside the clickable Row, so it is not part of the tap target, and one is
    // drawn after every item, the last one included.
    Divider(modifier = Modifier
        .fillMaxWidth()
        .height(1.dp))
}
