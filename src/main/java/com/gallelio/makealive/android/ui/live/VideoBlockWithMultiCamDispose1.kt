package com.gallelio.makealive.android.ui.live

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlayer
import timber.log.Timber

class VideoBlockWithMultiCamDispose1(
    private val exoPlayer: ExoPlayer,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    /**
     * Releases the player first, then detaches the lifecycle observer so later lifecycle events no
     * longer reach it.
     */
    override fun dispose() {
        Timber.d("bye")
        exoPlayer.release()
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
