/*
 * Serializable request body that carries a single ticket ID string.
 */
package com.gallelio.makealive.remotes.event

import kotlinx.serialization.Serializable

@Serializable
data class PurchaseBody(
    val ticketId: String
)
