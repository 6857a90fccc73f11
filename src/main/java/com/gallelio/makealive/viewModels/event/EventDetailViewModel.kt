/*
 * Loads one event by id on a background coroutine and stores it with its first streaming ticket,
 * or stores an error message on failure. The Event overload only forwards its _id.
 */
package com.gallelio.makealive.viewModels.event

import com.gallelio.makealive.defaultDispatcher
import com.gallelio.makealive.models.Event
import com.gallelio.makealive.remotes.MakeALiveException
import com.gallelio.makealive.util.Locale
import com.test.viudemo.SharedRes
import com.gallelio.makealive.remotes.event.Event as EventRemote
import com.gallelio.makealive.viewModels.PlatformViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EventDetailViewModel: PlatformViewModel<EventDetailState>() {
    override fun getInitialState() = EventDetailState.initialState()

    fun getEventDetail(id: String) {
        // Loading is set before the launch so the screen shows it at once; both the success and
        // failure paths clear it.
        _state = _state.copy(loading = true)
        CoroutineScope(defaultDispatcher).launch {
            try {
                val event = EventRemote().getEventDetail(id)
                // Takes the first ticket of the first event date's streaming; any null or empty
                // link in this chain leaves ticketForPurchase null.
                val ticket = event.eventDates?.firstOrNull()?.streaming?.tickets?.firstOrNull()
                _state = _state.copy(
                    event = event,
                    loading = false,
                    ticketForPurchase = ticket
                )
            } catch (e: Throwable) {
                // The server's message where it gave one, else the network error.
                _state = _state.copy(loading = false, error = (e as? MakeALiveException)?.errorRes?.error?.getErrorMessage() ?: Locale.getString(SharedRes.strings.error__network_error))
            }
        }
    }

    fun getEventDetail(event: Event) {
        getEventDetail(event._id)
    }

    fun dismissError() {
        _state = _state.copy(error = null)
    }

    override fun onStop() {
    }
}
