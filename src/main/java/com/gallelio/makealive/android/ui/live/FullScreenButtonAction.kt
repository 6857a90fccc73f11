package com.gallelio.makealive.android.ui.live

import androidx.compose.runtime.MutableState

internal class FullScreenButtonAction(
    private val isForceFullScreen: Boolean,
    private val forceFullScreenExit: () -> Unit,
    private val isRotatedFullScreen: Boolean,
    private val forceFullScreenClick: () -> Unit,
    private val cancelRotatedFullScreen: MutableState<Boolean>
) : () -> Unit {
    /**
     * Forced full screen takes precedence; rotated full screen is cancelled through state rather
     * than a callback; otherwise full screen is entered.
     */
    override operator fun invoke() {
        if(isForceFullScreen) forceFullScreenExit() else {
            if(isRotatedFullScreen) cancelRotatedFullScreen.value = true else
                forceFullScreenClick()
        }
    }
}
