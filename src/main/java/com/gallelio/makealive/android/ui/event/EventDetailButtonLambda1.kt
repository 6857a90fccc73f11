package com.gallelio.makealive.android.ui.event

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import com.gallelio.makealive.android.ui.theme.montserrat
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

/**
 * Button content for the remind-me state: the localized label followed by the active notification
 * image, laid out left to right.
 */
@Composable
fun EventDetailButtonLambda1() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Label style (17sp bold montserrat, 5dp horizontal padding) matches the other event
        // detail button labels so the buttons look alike.
        Text(
            Locale.getString(SharedRes.strings.event_detail__remind_me),
            modifier = Modifier.padding(horizontal = 5.dp),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = montserrat
        )
        // A null content description leaves the image out of accessibility services. The label
        // already says what the button does.
        Image(painterResource(R.drawable.type_noti__state_active), null, Modifier.size(24.dp))
    }
}
