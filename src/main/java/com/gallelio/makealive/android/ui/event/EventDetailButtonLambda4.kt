package com.gallelio.makealive.android.ui.event

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.theme.montserrat
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

/**
 * Button content for the free ticket state. It has the same layout and ticket icon as the paid
 * variant, but no price.
 */
@Composable
fun EventDetailButtonLambda4() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            Locale.getString(SharedRes.strings.event_detail__get_free_ticket),
            modifier = Modifier.padding(horizontal = 5.dp),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = montserrat
        )
        // The white tint and 24dp size match the paid ticket icon, so both ticket buttons look the
        // same apart from their text.
        Icon(
            painterResource(R.drawable.ticket), null, Modifier.size(24.dp),
            Color.White
        )
    }
}
