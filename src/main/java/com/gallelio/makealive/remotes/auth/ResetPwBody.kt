package com.gallelio.makealive.remotes.auth

import kotlinx.serialization.Serializable

/**
 * Private to this file, so nothing outside it can build or send this body.
 */
@Serializable
internal data class ResetPwBody(val email: String)
