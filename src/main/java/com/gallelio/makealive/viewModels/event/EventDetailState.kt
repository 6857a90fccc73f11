/*
 * Holds the event detail screen's data: the fetched event, the loading and error flags, and the
 * ticket chosen for purchase. It starts with nothing loaded and the ticket button enabled.
 */
package com.gallelio.makealive.viewModels.event

import com.gallelio.makealive.models.Event
import com.gallelio.makealive.models.Ticket
import com.gallelio.makealive.viewModels.AbstractState

data class EventDetailState(
    val event: Event?,
    val loading: Boolean,
    val error: String?,
    val getTicketBtnEnable: Boolean,
    val ticketForPurchase: Ticket?,
): AbstractState() {
    companion object {
        fun initialState(): EventDetailState {
            return EventDetailState(
                event = null,
                loading = false,
                error = null,
                getTicketBtnEnable = true,
                ticketForPurchase = null
            )
        }
    }
}
