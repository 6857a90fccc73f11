/*
 * Represents one ordered item for display. It keeps a formatted copy of the item date and decides
 * from the stream start whether the live button should show.
 */
package com.gallelio.makealive.viewModels.event

import com.gallelio.makealive.models.Streaming
import com.gallelio.makealive.util.extension.fromMongoDateStrToLocalDateTime
import com.gallelio.makealive.util.extension.toMakeALiveDateString
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

data class OrderItem (
    val itemName: String,
    val itemDate: String?,
    val quantity: Int,
    val streaming: Streaming?,
    val eventId: String?,
    val ticketId: String?,
    val eventDateId: String?
) {
    /**
     * Computed once when the item is built, so it stays in step with itemDate only because the
     * fields are immutable; a null itemDate gives null.
     */
    val itemDateDisplay: String? = itemDate?.toMakeALiveDateString()

    // Live button is shown from 48 hours before the stream start onwards
    fun shouldShowLiveBtn():Boolean {
        // The current moment and the stream start are both compared as UTC wall-clock times.
        val now = Clock.System.now().toLocalDateTime(TimeZone.UTC)

        // A missing streaming object or stream start falls through to false.
        val liveDateTime = streaming?.streamStart?.fromMongoDateStrToLocalDateTime()
        liveDateTime?.let {
            if (now >= it)
                return true

            // The subtraction goes through Instant because a LocalDateTime has no unit arithmetic.
            // For a start at 20:00, the buffer is 20:00 two days earlier.
            val streamStartBuffer = it.toInstant(TimeZone.UTC).minus(48, DateTimeUnit.HOUR)
            if (now < it && now >= streamStartBuffer.toLocalDateTime(TimeZone.UTC) ) {
                return true
            }
        }

        return false
    }
}
