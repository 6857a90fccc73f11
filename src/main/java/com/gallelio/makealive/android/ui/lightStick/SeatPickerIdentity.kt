package com.gallelio.makealive.android.ui.lightStick

/**
 * Identity mapping that returns its input string unchanged.
 */
internal object SeatPickerIdentity : (String) -> String {
    override operator fun invoke(it: String): String = it
}
