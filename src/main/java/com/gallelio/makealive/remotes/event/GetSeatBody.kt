/*
 * Serializable data holder with a single eventId string field.
 */
package com.gallelio.makealive.remotes.event

import kotlinx.serialization.Serializable

@Serializable
data class GetSeatBody(val eventId: String)
