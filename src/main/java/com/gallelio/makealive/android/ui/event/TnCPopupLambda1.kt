package com.gallelio.makealive.android.ui.event

import androidx.compose.runtime.Composable

/**
 * Left empty so that this slot of the popup draws nothing.
 */
@Composable
fun TnCPopupLambda1() {
    // Renders nothing.
}
