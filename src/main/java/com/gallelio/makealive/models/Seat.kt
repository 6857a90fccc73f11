/*
 * Serializable seat location; every field is a nullable string.
 */
package com.gallelio.makealive.models

import kotlinx.serialization.Serializable

@Serializable
data class Seat(
    val gate: String?,
    val zone: String?,
    val aisle: String?,
    val c_row: String?,
    val number: String?,
)
