package com.gallelio.makealive.android.ui.live

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Pins the bottom edge of the constrained element to the bottom of the video view, as the top
 * constraint does for the top.
 */
internal class VideoBottomConstraint(
    private val videoView: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override operator fun invoke(constrainAs: ConstrainScope) = constrainAs.run {
        bottom.linkTo(videoView.bottom)
    }
}
