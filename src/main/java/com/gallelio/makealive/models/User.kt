/*
 * Holds a serializable user record and derives a promotion language and phone-verified flag from
 * raw fields.
 */
package com.gallelio.makealive.models

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val _id: String,
    val username: String,
    val email: String,
    val phone: String?,
    val phoneVerifiedAt: String?,
    val promotion: Boolean,
    val language: String?
) {
    /**
     * Only the exact string "english" gives EN; null, "English" or anything else gives TC.
     */
    val promotionLang: Language
        get() = when (language) {
            "english" -> Language.EN
            else -> Language.TC
        }

    /**
     * A blank timestamp counts as unverified.
     */
    val isPhoneVerified: Boolean get() = !phoneVerifiedAt.isNullOrBlank()

    // Serialized, but kept out of equals/hashCode/toString/copy
    val countryCode: String? = "+852"

    companion object {
        fun mock() = User("001", "Sample User", "user@mail.example", null, null, true, "english")
    }
}
