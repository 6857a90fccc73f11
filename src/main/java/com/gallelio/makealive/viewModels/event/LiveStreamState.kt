/*
 * Immutable state for a live stream screen, built on AbstractState, with a factory for its
 * starting values.
 */
package com.gallelio.makealive.viewModels.event

import com.gallelio.makealive.models.Event
import com.gallelio.makealive.models.Streaming
import com.gallelio.makealive.viewModels.AbstractState

data class LiveStreamState(
    val event: Event?,
    val loading: Boolean,
    val streamLoading: Boolean,
    val error: String?,
    val currentStreaming: Streaming?,
    val testingVideoUrl: String?,
    val streamUrl: String?,
    val liveState: LiveState,
    val drmToken: String?,
) : AbstractState() {
    companion object {
        /**
         * Everything begins empty: nullable fields are null and both loading flags are false, yet
         * liveState starts as LiveState.Loading, so the live status reads as loading before any
         * fetch begins.
         */
        fun initialState(): LiveStreamState {
            return LiveStreamState(
                event = null,
                loading = false,
                streamLoading = false,
                error = null,
                currentStreaming = null,
                testingVideoUrl = null,
                streamUrl = null,
                liveState = LiveState.Loading,
                drmToken = null,
            )
        }
    }
}
