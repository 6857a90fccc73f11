/*
 * Serializable public data class holding one color ID string.
 */
package com.gallelio.makealive.remotes.event

import kotlinx.serialization.Serializable

@Serializable
data class GetColorIdRes(
    val colorId: String,
)
