/*
 * Holds video checkout progress, the stream address and DRM token, or an error.
 */
package com.gallelio.makealive.viewModels

data class TestingVideoState(
    val loading: Boolean,
    val streamUrl: String?,
    val drmToken: String?,
    var error: String?
): AbstractState() {

    companion object {
        fun initialState(): TestingVideoState = TestingVideoState(false, null, null, null)
    }
}
