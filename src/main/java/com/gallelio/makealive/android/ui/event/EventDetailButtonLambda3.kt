package com.gallelio.makealive.android.ui.event

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.theme.montserrat
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

/**
 * Button content for the ended state: only the localized label, with no icon.
 */
@Composable
fun EventDetailButtonLambda3() {
    // The Row is kept although it holds one child, so this label lines up and spaces like the
    // other button variants.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            Locale.getString(SharedRes.strings.event_detail__end),
            modifier = Modifier.padding(horizontal = 5.dp),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = montserrat
        )
    }
}
