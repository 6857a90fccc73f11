/*
 * Ticket order record pairing a purchased ticket with its event and chosen date.
 */
package com.gallelio.makealive.models

import kotlinx.serialization.Serializable

/**
 * Only createdAt accepts null when decoded; every other field must be non-null.
 */
@Serializable
data class TicketOrder(
    val _id: String,
    val ticket: Ticket,
    val event: Event,
    val eventDate: SubEvent,
    val orderNumber: String,
    val createdAt: String?,
)
