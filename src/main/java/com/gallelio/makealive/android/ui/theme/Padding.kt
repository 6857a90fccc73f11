package com.gallelio.makealive.android.ui.theme

import androidx.compose.ui.unit.dp

/**
 * Spacing steps of the top bars.
 */
object padding {
    val mediumDP = 16.dp
    val mediumSmallDP = 8.dp

    object micro {
        val extremeDP = 2.dp
    }
}
