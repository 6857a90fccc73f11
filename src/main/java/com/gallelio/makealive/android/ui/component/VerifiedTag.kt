/*
 * Draws a "verified" badge: a localized label in the theme's Success color, then a small verify
 * icon to its right. The label comes from Locale.getString with a shared string key, so the
 * wording follows the current locale while the icon is a fixed Android drawable.
 */
package com.gallelio.makealive.android.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.android.ui.theme.Success
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

@Composable
fun VerifiedTag() {
    // Children are packed from the start edge and aligned by their top edges rather than centered,
    // so the 20 dp icon and the text line share a top line.
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = Locale.getString(SharedRes.strings.personal_info__verified),
            color = Success,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,

            fontFamily = roboto
        )
        // A fixed 5 dp gap separates the label from the icon.
        Spacer(modifier = Modifier.width(5.dp))
        // A null contentDescription makes accessibility services skip the icon as decorative,
        // leaving the text to carry the meaning.
        Image(
            painter = painterResource(id = R.drawable.icon_verify),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
    }
}
