/*
 * Serializable public data class holding one QR code string.
 */
package com.gallelio.makealive.remotes.event

import kotlinx.serialization.Serializable

@Serializable
data class GetLightStickNameBody(
    val qrCode: String,
)
