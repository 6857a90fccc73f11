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
import com.gallelio.makealive.util.getFormattedString
import com.gallelio.makealive.util.getString
import kotlin.collections.listOf

/**
 * Button content for the paid ticket state: the purchase label and its formatted price in one
 * Text, then a ticket icon.
 */
@Composable
fun EventDetailButtonLambda2() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The two localized strings are joined into one Text, so they share a style and wrap
        // together. The price string gets its placeholder values from the list.
        Text(
            Locale.getString(SharedRes.strings.event_detail__purchase_ticket)
                    + "\b" +
                    Locale.getFormattedString(
                        SharedRes.strings.event_detail__purchase_ticket_price,
                        listOf(200)
                    ),
            modifier = Modifier.padding(horizontal = 5.dp),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = montserrat
        )
        // Icon tints the ticket drawable white, unlike Image, which draws the drawable's own
        // colors. A null description keeps it out of accessibility services.
        Icon(
            painterResource(R.drawable.ticket), null, Modifier.size(24.dp),
            Color.White
        )
    }
}
