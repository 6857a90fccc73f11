/*
 * Holds the ticket screen state: ongoing and past orders, the current live ticket, loading and an
 * error message.
 */
package com.gallelio.makealive.viewModels.profile

import com.gallelio.makealive.models.TicketOrder
import com.gallelio.makealive.viewModels.AbstractState

data class TicketState(
    val loading: Boolean,
    val ongoingTicketOrders: List<TicketOrder>,
    val pastTicketOrders: List<TicketOrder>,
    val currentLiveTicket: TicketOrder?,
    val error: String?
) : AbstractState() {

    companion object {
        /**
         * Starts empty, with both order lists blank, no live ticket, no error and loading false.
         */
        fun initialState(): TicketState {
            return TicketState(loading = false,
                ongoingTicketOrders = emptyList(),
                pastTicketOrders = emptyList(),
                currentLiveTicket = null,
                error = null
            )
        }
    }
}
