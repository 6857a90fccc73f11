/*
 * Serializable data holder with one devicename string, for kotlinx serialization.
 */
package com.gallelio.makealive.remotes.event

import kotlinx.serialization.Serializable

@Serializable
data class GetLightStickNameRes(val devicename: String)
