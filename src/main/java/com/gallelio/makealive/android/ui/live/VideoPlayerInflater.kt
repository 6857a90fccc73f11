package com.gallelio.makealive.android.ui.live

import android.view.LayoutInflater
import android.view.ViewGroup
import com.gallelio.makealive.android.databinding.VideoPlayerBinding

/**
 * Function object matching the binding inflate signature, so it can be passed where a factory
 * lambda is expected.
 */
internal class VideoPlayerInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> VideoPlayerBinding
{
    override operator fun invoke(layoutInflater: LayoutInflater, group: ViewGroup?, boolean: Boolean)
    = VideoPlayerBinding.inflate(
        layoutInflater,
        group,
        boolean
    )
}
