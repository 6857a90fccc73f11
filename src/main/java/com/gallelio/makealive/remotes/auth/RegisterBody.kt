/*
 * Holds registration fields for kotlinx.serialization, with each property name used as its key.
 */
package com.gallelio.makealive.remotes.auth

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any key is missing.
 */
@Serializable
data class RegisterBody(
    val username: String,
    val email: String,
    val emailOTP: String,
    val password: String,
    val retypePassword: String,
    val promotion: Boolean,
    val language: String
)
