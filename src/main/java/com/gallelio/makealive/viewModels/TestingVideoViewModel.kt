/*
 * Fetches a playback stream for a content id in the background and publishes the result as state.
 * requestDemoVideo sets loading, calls checkoutStream on the default dispatcher, then switches to
 * the main dispatcher to store either the stream address and DRM token or a localized error; reset
 * returns to the initial state.
 */
package com.gallelio.makealive.viewModels

import com.test.viudemo.SharedRes
import com.gallelio.makealive.defaultDispatcher
import com.gallelio.makealive.mainDispatcher
import com.gallelio.makealive.remotes.event.LiveStream
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TestingVideoViewModel(): PlatformViewModel<TestingVideoState>() {

    override fun getInitialState() = TestingVideoState.initialState()

    fun reset() {
        _state = getInitialState()
    }

    fun requestDemoVideo(contentId: String) {
        _state = _state.copy(loading = true)
        CoroutineScope(defaultDispatcher).launch {
            try {
                val stream = LiveStream().checkoutStream(contentId)
                withContext(mainDispatcher) {
                    _state = _state.copy(loading = false, streamUrl = stream.streampath, drmToken = stream.drmtoken, error = null)
                }
            } catch (error: Throwable) {
                withContext(mainDispatcher) {
                    _state = _state.copy(loading = false, error = Locale.getString(SharedRes.strings.error_live__checkout_fail))
                }
            }
        }
    }

    override fun onStop() {

    }
}
