package com.gallelio.makealive.android.ui.checkout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

/**
 * Declared on RowScope so it can only be placed inside a Row, such as a button's content slot; the
 * caller supplies the background this white text sits on.
 */
@Composable
fun RowScope.OnlineTicketButtonText() {
    Text(
        text = getString(Locale, SharedRes.strings.common__event_page_btn),
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = roboto)
}
