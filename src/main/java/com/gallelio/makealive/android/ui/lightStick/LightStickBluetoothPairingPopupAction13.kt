package com.gallelio.makealive.android.ui.lightStick

/**
 * No-op callback for a popup action; invoking it has no effect.
 */
internal object LightStickBluetoothPairingPopupAction13 : () -> Unit {
    override operator fun invoke() {}
}
