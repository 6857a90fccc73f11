package com.gallelio.makealive.android.ui.landing

import com.gallelio.makealive.models.TicketOrder

class NavToLiveClick(
    private val navToLive: (String) -> Unit,
    private val order: TicketOrder
) : () -> Unit {
    /**
     * Navigates with the id of the event the ticket order belongs to.
     */
    override fun invoke() {
        navToLive(order.event._id)
    }
}
