/*
 * Serializable stream details; of the three fields, only drmtoken is nullable.
 */
package com.gallelio.makealive.models

import kotlinx.serialization.Serializable

@Serializable
data class LiveStream(
    val status: String,
    val streampath: String,
    val drmtoken: String?,
)
