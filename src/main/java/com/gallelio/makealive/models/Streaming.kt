/*
 * Describes one stream session, deserialized with kotlinx.serialization, and derives display
 * values from it. The Chinese and English notice fields stay private, and public getters pass both
 * to getLocalizedField. The start and end strings are combined through makeALiveTimeRange.
 */
package com.gallelio.makealive.models

import com.gallelio.makealive.util.extension.getLocalizedField
import com.gallelio.makealive.util.extension.makeALiveTimeRange
import kotlinx.serialization.Serializable

@Serializable
data class Streaming(
    val _id: String,
    val lightStickSupport: Boolean,
    private val noticeTitleZh: String?,
    private val noticeTitleEn: String?,
    private val noticeContentZh: String?,
    private val noticeContentEn: String?,
    val streamStart: String,
    val streamEnd: String,
    val tickets: List<Ticket>?,
) {

    /**
     * An empty string from getLocalizedField becomes null, so callers need only one null check to
     * treat a missing title and an empty one alike.
     */
    val noticeTitle: String?
        get() = String.getLocalizedField(
            noticeTitleZh, noticeTitleEn
        ).takeUnless { it.isNullOrEmpty() }

    val notice: String?
        get() = String.getLocalizedField(
            noticeContentZh,
            noticeContentEn
        ).takeUnless { it.isNullOrEmpty() }

    val streamTimeDisplay: String
        get() = streamStart.makeALiveTimeRange(streamEnd)

    companion object {
        // Builds a fixed sample with no notice text, an empty ticket list and a same-day UTC
        // window.
        fun mock(): Streaming = Streaming(
            "001",
            true,
            null,
            null,
            null,
            null,
            streamStart = "2022-05-24T12:00:00.000Z",
            streamEnd = "2022-05-24T23:59:00.000Z",
            listOf()
        )
    }

}
