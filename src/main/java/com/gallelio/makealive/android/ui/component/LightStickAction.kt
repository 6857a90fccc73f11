/*
 * Turns one button click into either a disconnect or a pairing request, depending on whether a
 * seat string was given.
 */
package com.gallelio.makealive.android.ui.component

internal class LightStickAction(
    private val lightStickConnectedSeatString: String?,
    private val onDisconnect: () -> Unit,
    private val onClickPairLightStick: () -> Unit
) :
    () -> Unit {
    override fun invoke() {
        if (lightStickConnectedSeatString != null) {
            onDisconnect()
        } else {
            onClickPairLightStick()
        }
    }

}
