package com.gallelio.makealive.android.ui.event

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.gallelio.makealive.android.R

/**
 * Close image for the popup. Accessibility services announce it as "close".
 */
@Composable
fun TnCPopupLambda2() {
    Image(painterResource(R.drawable.icon_close), "close")
}
