/*
 * Holds the events for the list screen with a loading flag and an error message, starting with an
 * empty list, not loading and no error.
 */
package com.gallelio.makealive.viewModels.event

import com.gallelio.makealive.models.Event
import com.gallelio.makealive.viewModels.AbstractState

data class EventListState(
    val events: List<Event>,
    val loading: Boolean,
    val error: String?
): AbstractState() {
    companion object {
        fun initialState(): EventListState {
            return EventListState(
                events = emptyList(),
                loading = false,
                error = null,
            )
        }
    }
}
