/*
 * Loads an event's details, takes the streaming record of its first event date, and works out from
 * the current UTC time whether that stream has started, is near its start or is not yet available.
 * Once a stream exists, it fetches a playable stream path and DRM token for a content id. Each
 * network call runs in a new coroutine on defaultDispatcher, and its result is written back into
 * _state on mainDispatcher. getEventDetail calls checkoutMainView on its own after a stream is
 * found, and the side view can be checked out later with checkoutSideView.
 */
package com.gallelio.makealive.viewModels.event

import com.test.viudemo.SharedRes
import com.gallelio.makealive.defaultDispatcher
import com.gallelio.makealive.mainDispatcher
import com.gallelio.makealive.models.Streaming
import com.gallelio.makealive.remotes.MakeALiveException
import com.gallelio.makealive.remotes.event.Event
import com.gallelio.makealive.remotes.event.LiveStream
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.extension.fromMongoDateStrToLocalDateTime
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.PlatformViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

class LiveStreamViewModel : PlatformViewModel<LiveStreamState>() {
    override fun getInitialState() = LiveStreamState.initialState()

    companion object {
        // Hours before the stream start from which the stream counts as pre-start
        private const val PRE_START_HOURS = 48
    }

    override fun onStop() {
    }

    fun getEventDetail(id: String) {

        // Both flags are raised before the coroutine starts, and every path below clears them
        // again.
        _state = _state.copy(
            loading = true,
            streamLoading = true,
        )

        CoroutineScope(defaultDispatcher).launch {
            try {
                val event = Event()
                val eventDetail = event.getEventDetail(id)
                val eventDates = eventDetail.eventDates
                // Only the first event date counts. A null or empty date list gives a null
                // streaming, the same as a date without a stream.
                val streaming = eventDates?.firstOrNull()?.streaming

                streaming.let {
                    // Without a stream the state is PreStart whatever the time, and no checkout is
                    // made, so streamUrl is left as it was.
                    if (streaming == null) {
                        withContext(mainDispatcher) {
                            _state = _state.copy(
                                event = eventDetail,
                                loading = false,
                                streamLoading = false,
                                currentStreaming = null,
                                liveState = LiveState.PreStart
                            )
                        }
                    } else {
                        withContext(mainDispatcher) {
                            _state = _state.copy(
                                event = eventDetail,
                                loading = false,
                                streamLoading = false,
                                currentStreaming = streaming,
                                liveState = getLiveState(streaming)
                            )
                        }
                        // Runs only after the event state is stored, so streamLoading goes back to
                        // true until the main checkout ends.
                        checkoutMainView()
                    }
                }
            } catch (e: Throwable) {
                withContext(mainDispatcher) {
                    // On failure both loading flags are cleared, with the server's message or the network error.
                    _state = _state.copy(loading = false, streamLoading = false, error = (e as? MakeALiveException)?.errorRes?.error?.getErrorMessage() ?: getString(Locale, SharedRes.strings.error__network_error))
                }
            }
        }
    }

    /**
     * The main view uses content id "main1" and the side view uses "main2". Both go through the
     * same checkout path.
     */
    fun checkoutMainView() {
        checkoutLive("main1")
    }

    fun checkoutSideView() {
        checkoutLive("main2")
    }

    private fun checkoutLive(contentId: String) {
        // The old URL is cleared first, so a stale stream is not shown while a new checkout is
        // loading.
        _state = _state.copy(
            streamLoading = true,
            streamUrl = null,
        )

        CoroutineScope(defaultDispatcher).launch {
            try {
                val liveStream = LiveStream().checkoutStream(contentId)
                withContext(mainDispatcher) {
                    _state = _state.copy(
                        streamLoading = false,
                        error = null,
                        drmToken = liveStream.drmtoken,
                        streamUrl = liveStream.streampath
                    )
                }
            } catch (e: Throwable) {
                withContext(mainDispatcher) {
                    // On failure streamUrl stays null and drmToken keeps its earlier value. The
                    // message is always the checkout-fail string, whatever the cause.
                    _state = _state.copy(streamLoading = false, error = getString(Locale, SharedRes.strings.error_live__checkout_fail))
                }
            }
        }
    }

    /**
     * For a start at 10:00 on day 3, now at 10:00 on day 3 gives LiveStarted, 09:00 on day 3 gives
     * PreStart, and 09:00 on day 1 (49 hours early) gives NotAvailable.
     */
    fun getLiveState(stream: Streaming): LiveState {
        val currentDateTime = Clock.System.now().toLocalDateTime(TimeZone.UTC)
        val streamStart = stream.streamStart.fromMongoDateStrToLocalDateTime()
        streamStart?.let {
            if (currentDateTime >= it) {
                return LiveState.LiveStarted
            } else {
                // The window opens PRE_START_HOURS hours before start. A start of 10:00 gives 48 hours
                // earlier, 10:00 two days before, as the first pre-start moment.
                val preStartTime = it.toInstant(TimeZone.UTC).minus(PRE_START_HOURS, DateTimeUnit.HOUR)
                if (currentDateTime < it && currentDateTime >= preStartTime.toLocalDateTime(TimeZone.UTC)) {
                    return LiveState.PreStart
                }
            }
        }

        // Reached when the start string cannot be parsed (null) or when the start is more than
        // PRE_START_HOURS away.
        return LiveState.NotAvailable
    }

    fun dismissError() {
        // Only the error is cleared. The loading flags and stream data stay as they are.
        _state = _state.copy(
            error = null
        )
    }

}
