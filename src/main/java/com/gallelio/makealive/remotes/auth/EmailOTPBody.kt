/*
 * Serializable JSON request body pairing the email with a purpose string.
 */
package com.gallelio.makealive.remotes.auth

import kotlinx.serialization.Serializable

@Serializable
internal data class EmailOTPBody(

    val email: String,

    val purpose: String,
)
