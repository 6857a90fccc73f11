/*
 * Holds the backend's platform configuration: download location, latest version and allowed
 * versions, each nullable.
 */
package com.gallelio.makealive.remotes

import kotlinx.serialization.Serializable

@Serializable
class Config (
    val download: String?,
    val latest_version: String?,
    val allowed_versions: List<String>?,
)
