/*
 * Serializable response body carrying only a boolean success flag.
 */
package com.gallelio.makealive.remotes.responses

import kotlinx.serialization.Serializable

@Serializable
data class GenericResponse(
    val success: Boolean
)
