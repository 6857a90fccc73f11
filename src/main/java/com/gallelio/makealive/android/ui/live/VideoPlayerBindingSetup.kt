package com.gallelio.makealive.android.ui.live

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer
import com.gallelio.makealive.android.databinding.VideoPlayerBinding

internal class VideoPlayerBindingSetup(
    private val isForceFullScreen: Boolean,
    private val exoPlayer: ExoPlayer,
    private val showTopBar: MutableState<Boolean>,
    private val showBottomBar: MutableState<Boolean>
) : (VideoPlayerBinding) -> Unit {
    /**
     * Attaches the player, hooks controller visibility to the bars and resumes the view each time
     * the binding is set up.
     */
    override fun invoke(binding: VideoPlayerBinding) {
        binding.run {
            playerView.run {
                player = exoPlayer
                setControllerVisibilityListener(
                    PlayerVisibilityListener(showTopBar, showBottomBar)
                )
                onResume()
                if(isForceFullScreen) {
                    // Forced full screen stretches the player to its parent; the cast assumes the
                    // parent is a FrameLayout and throws otherwise.
                    layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                } else {
                    // Reassigning the same params still triggers a relayout, so sizes left over
                    // from full screen get applied again.
                    layoutParams = layoutParams as FrameLayout.LayoutParams
                }
            }
        }
    }
}
