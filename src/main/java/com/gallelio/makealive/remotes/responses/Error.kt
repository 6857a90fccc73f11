/*
 * Serializable error made of a code, an optional message and an optional reason, which it turns
 * into display text. It looks up a localized string for each known code and falls back to the
 * message otherwise.
 */
package com.gallelio.makealive.remotes.responses

import com.test.viudemo.SharedRes
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import kotlinx.serialization.Serializable

@Serializable
data class Error(
    val code: String,
    val message: String?,
    val reason: String?
){

    /**
     * Gets the text by resolving a shared string resource through getString with Locale; the
     * resource is picked by code.
     */
    fun getErrorMessage(): String {

        // Matching is exact and case-sensitive, so "e0001" or " E0001" falls through to the else
        // branch.
        return when(code){

            "E0001" -> {
                getString(Locale, SharedRes.strings.error__E0001)
            }

            "E0002" -> {
                getString(Locale, SharedRes.strings.error__E0002)
            }

            "E0003" -> {
                getString(Locale, SharedRes.strings.error__E0003)
            }

            "E0004" -> {
                getString(Locale, SharedRes.strings.error__E0004)
            }

            "E0005" -> {
                getString(Locale, SharedRes.strings.error__E0005)
            }

            "E0006" -> {
                getString(Locale, SharedRes.strings.error__E0006)
            }

            "E0007" -> {
                getString(Locale, SharedRes.strings.error__E0007)
            }

            "E0008" -> {
                getString(Locale, SharedRes.strings.error__E0008)
            }

            else -> {
                // An unknown code shows the message when one is present; a null message falls back
                // to the E0001 string, so the result is never null.
                message?: getString(Locale, SharedRes.strings.error__E0001)
            }

        }

    }
}
