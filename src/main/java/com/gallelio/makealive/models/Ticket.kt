/*
 * Serializable ticket holding Chinese and English name, type and description variants, each
 * exposed according to the current app language.
 */
package com.gallelio.makealive.models

import com.gallelio.makealive.util.extension.getLocalizedField
import kotlinx.serialization.Serializable

@Serializable
data class Ticket(
    val _id: String,
    private val nameEn: String,
    private val nameZh: String,
    private val typeEn: String,
    private val typeZh: String,
    private val descriptionsZh: List<String>,
    private val descriptionsEn: List<String>,
    val price: Int
) {
    /**
     * Yields an empty string when the localized lookup returns null.
     */
    val name: String
        get() = String.getLocalizedField(nameZh, nameEn) ?: ""

    val type: String
        get() = String.getLocalizedField(typeZh, typeEn) ?: ""

    /**
     * Re-read on every access, so it follows language changes; any language other than TC gets the
     * English list.
     */
    val descriptions get() = if (AppSetting.language.isTC()) descriptionsZh else descriptionsEn
}
