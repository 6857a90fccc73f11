/*
 * Serializable response body holding an access token, a refresh token and a User.
 */
package com.gallelio.makealive.remotes.responses

import com.gallelio.makealive.models.User
import kotlinx.serialization.Serializable

@Serializable
 data class LoginResponse(
    val accessToken: String,
    val refreshToken: String,
    val user: User
)
