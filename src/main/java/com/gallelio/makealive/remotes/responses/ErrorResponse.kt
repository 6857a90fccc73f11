/*
 * Serializable response body with a success flag and a nullable error value.
 */
package com.gallelio.makealive.remotes.responses

import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponse(
    val success: Boolean,
    val error: Error?
)
