/*
 * Serializable data class holding one content ID string, visible only within this module.
 */
package com.gallelio.makealive.remotes.event

import kotlinx.serialization.Serializable

@Serializable
internal data class CheckoutBody(
    val contentId: String
)
