package com.gallelio.makealive.android.ui.feedback

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.gallelio.makealive.android.ui.theme.lightGray
import com.gallelio.makealive.android.ui.theme.roboto

/**
 * Composable with no inputs, so one shared instance serves every use of this Chinese placeholder
 * text in light gray Roboto at 14sp.
 */
internal val lambda1: @Composable () -> Unit = {
    Text(
        text = "請填寫意見",
        color = lightGray,
        fontWeight = FontWeight.Normal,
        fontFamily = roboto,
        fontSize = 14.sp
    )
}
