package com.gallelio.makealive.android.ui.live

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Pins the top edge of the constrained element to the top of the video view.
 */
internal class VideoTopConstraint(
    private val videoView: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = constrainAs.run {
        top.linkTo(videoView.top)
    }
}
