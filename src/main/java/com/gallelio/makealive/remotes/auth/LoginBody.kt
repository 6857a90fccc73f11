/*
 * Holds login credentials and optional grant type and client fields, serializable with
 * kotlinx.serialization.
 */
package com.gallelio.makealive.remotes.auth

import kotlinx.serialization.Serializable

@Serializable
data class LoginBody(
    val username: String,
    val password: String,
    val grant_type:String?,
    val client_id:String?,
    val client_secret:String?
)
