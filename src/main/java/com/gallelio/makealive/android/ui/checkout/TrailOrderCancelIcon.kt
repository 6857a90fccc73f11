package com.gallelio.makealive.android.ui.checkout

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.gallelio.makealive.android.R

/**
 * Draws the close drawable untinted at its intrinsic size; "cancel" is what screen readers
 * announce.
 */
@Composable
fun TrailOrderCancelIcon() {
    Image(
        painter = painterResource(id = R.drawable.icon_close),
        contentDescription = "cancel",
    )
}
