package com.gallelio.makealive.android.ui.live

import android.view.View
import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import timber.log.Timber

/**
 * Mirrors the player controller visibility onto both bars, so they show and hide together with the
 * controls.
 */
internal class PlayerVisibilityListener(
    private val showTopBar: MutableState<Boolean>,
    private val showBottomBar: MutableState<Boolean>
) : StyledPlayerControlView.VisibilityListener {
    /**
     * Only VISIBLE shows the bars; GONE and INVISIBLE both hide them.
     */
    override fun onVisibilityChange(visibility: Int) {
        Timber.d("$visibility")
        showTopBar.value = visibility == View.VISIBLE
        showBottomBar.value = visibility == View.VISIBLE
    }
}
