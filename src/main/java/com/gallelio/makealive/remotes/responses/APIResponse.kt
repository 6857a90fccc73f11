/*
 * Generic serializable wrapper that pairs a success flag with a typed data payload.
 */
package com.gallelio.makealive.remotes.responses

import kotlinx.serialization.Serializable

@Serializable
class APIResponse<out T>(
    val success: Boolean,
    val data: T
)
