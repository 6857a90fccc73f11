package com.gallelio.makealive.remotes.auth

import kotlinx.serialization.Serializable

/**
 * Internal to this module; Register.postForgotPw builds and sends it.
 */
@Serializable
internal data class ResetPwBody(val email: String)
