package com.gallelio.makealive.android.ui.checkout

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

import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.theme.montserrat
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.test.viudemo.SharedRes

@Composable
fun GoToLiveRow() {
    // Items sit left to right from the start, aligned to the top edge of the row.
    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // The 5.dp horizontal padding keeps the label from touching the play icon.
        Text(
            text = getString(Locale, SharedRes.strings.common__go_to_live_btn),
            modifier = Modifier.padding(horizontal = 5.dp),
            fontSize = 14.sp, fontWeight = FontWeight.Bold,
            fontFamily = montserrat
        )
        // contentDescription is null because the label text beside it already names the action, so
        // screen readers skip the icon.
        Icon(
            painter = painterResource(id = R.drawable.icon_play),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.White
        )
    }
}
