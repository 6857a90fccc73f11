package com.gallelio.makealive.android.ui.live

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.gallelio.makealive.android.R

@Composable
internal fun FullScreenIcon(
    isForceFullScreen: Boolean,
    isRotatedFullScreen: Boolean
) {
    // Shows the exit icon in either full-screen mode, matching which branch the button action
    // takes.
    if (isForceFullScreen || isRotatedFullScreen) {
        Image(
            painterResource(R.drawable.icon_fullscreenexit),
            "exit fullscreen"
        )
    } else {
        Image(
            painterResource(R.drawable.icon_fullscreen),
            "fullscreen"
        )
    }
}
