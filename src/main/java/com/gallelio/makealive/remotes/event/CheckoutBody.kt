package com.gallelio.makealive.remotes.event

import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys, so renaming contentId changes the encoded field.
 */
@Serializable
private data class CheckoutBody(
    val contentId: String
)
