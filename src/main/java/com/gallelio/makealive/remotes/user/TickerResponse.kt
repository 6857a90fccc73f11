/*
 * Serializable holder for ticket orders, split into ongoing and past lists.
 */
package com.gallelio.makealive.remotes.user

import com.gallelio.makealive.models.TicketOrder
import kotlinx.serialization.Serializable

@Serializable
data class TickerResponse(
    val ongoing: List<TicketOrder>,
    val past: List<TicketOrder>
)
