/*
 * Fetches the event list on a background coroutine. On success it replaces the stored list; on
 * failure it sets an error message, which stays until dismissError clears it.
 */
package com.gallelio.makealive.viewModels.event

import com.gallelio.makealive.defaultDispatcher
import com.gallelio.makealive.remotes.MakeALiveException
import com.gallelio.makealive.remotes.event.Event
import com.gallelio.makealive.util.Locale
import com.test.viudemo.SharedRes
import com.gallelio.makealive.viewModels.PlatformViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EventListViewModel: PlatformViewModel<EventListState>() {
    override fun getInitialState() = EventListState.initialState()

    fun getEventList() {
        // Set before the launch; the success path and the failure path both reset it to false.
        _state = _state.copy(loading = true)
        CoroutineScope(defaultDispatcher).launch {
            try {
                val events = Event().getEventList()
                _state = _state.copy(
                    events = events,
                    loading = false
                )
            } catch (e: Throwable) {
                // On failure the old list is kept, with the server's message or the network error.
                _state = _state.copy(loading = false, error = (e as? MakeALiveException)?.errorRes?.error?.getErrorMessage() ?: Locale.getString(SharedRes.strings.error__network_error))
            }
        }
    }

    /**
     * Clears only the message; the event list and the loading flag stay as they are.
     */
    fun dismissError() {
        _state = _state.copy(error = null)
    }


    override fun onStop() {
    }
}
