package com.gallelio.makealive.android.ui.live

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlayer
import com.cynerex.CynerexBleLib.CynerexBleManager

class VideoBlockWithMultiCamDispose2(
    private val exoPlayer: ExoPlayer?,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    /**
     * Stops the BLE advertising client, then releases the player if one exists and detaches the
     * lifecycle observer.
     */
    override fun dispose() {
        CynerexBleManager.getShared().advClient.stop()
        exoPlayer?.release()
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
