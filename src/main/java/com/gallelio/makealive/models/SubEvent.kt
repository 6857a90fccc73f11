/*
 * Models one sub-event decoded with kotlinx.serialization, holding an id, a date string, a ticket
 * flag, optional streaming data and a raw hand-lamp string. The display helpers format the date
 * string and fall back to an empty string when formatting gives null. isLive and isLiveToday read
 * the streaming start and end strings and compare them with the current clock in UTC. isLiveToday
 * asks isLive first. The companion builds fixed sample instances that all share Streaming.mock().
 */
package com.gallelio.makealive.models

import com.gallelio.makealive.util.extension.fromMongoDateStrToLocalDateTime
import com.gallelio.makealive.util.extension.makeALiveTime_MMDDHHMM
import com.gallelio.makealive.util.extension.toMakeALiveDateString
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.Serializable

@Serializable
data class SubEvent(
    val _id: String,
    val eventDateTime: String,
    val ticketRegistration: Boolean,
    val streaming: Streaming?,
    private val handLampType: String?
){
    /**
     * Only the exact string MIRROR maps to Mirror, so null, any other value or any other casing
     * gives Other.
     */
    fun getHandLamp(): HandLampType {
        return if (handLampType == "MIRROR")
            HandLampType.Mirror
        else
            HandLampType.Other
    }

    fun getEventDateTimeDisplay(): String {
        return eventDateTime.toMakeALiveDateString() ?: ""
    }
    fun getEventTimeDisplay(): String {
        return eventDateTime.makeALiveTime_MMDDHHMM() ?: ""
    }

    //check either is live or will be live within two days
    fun isLiveToday(): Boolean{
        if (isLive()){
            return true
        }
        else{
            // A null at any step, such as no streaming or no start, leaves streamStartMinus2d
            // null, and the method then returns false.
            val streamStartInstantSec = streaming?.streamStart?.fromMongoDateStrToLocalDateTime()?.toInstant(
                TimeZone.UTC)?.epochSeconds
            // This is the current instant in epoch seconds, and converting to a UTC local time and
            // back keeps the same value.
            val nowSec = Clock.System.now().toLocalDateTime(TimeZone.UTC).toInstant(
                TimeZone.UTC).epochSeconds
            //live if now is at most 2 days before streamStart Date time
            val streamStartMinus2d = streamStartInstantSec?.minus(172800)

            // Example: a start at epoch 1,000,000 minus 172,800 gives 827,200, so this holds for
            // nowSec from 827,200 up to 999,999.
            streamStartMinus2d?.let {
                // True from 48 hours before the start until the start; from then on isLive decides.
                return (nowSec >= it && nowSec < it + 172800)
            }
            return false
        }
    }

    //live if now is within streamStart to streamEnd
    fun isLive(): Boolean{
        // Both ends are inclusive, and a missing streaming, start or end makes the result false.
        val streamStartTime = streaming?.streamStart?.fromMongoDateStrToLocalDateTime()
        val nowTime = Clock.System.now().toLocalDateTime(TimeZone.UTC)
        val streamEndTime = streaming?.streamEnd?.fromMongoDateStrToLocalDateTime()
        //if now time is after start time, and before end time, is live
        return ((streamStartTime != null) &&
                (streamEndTime != null) &&
                (nowTime >= streamStartTime) &&
                (nowTime <= streamEndTime))
    }

    companion object{
        /**
         * These samples have fixed ids and dates that do not depend on the clock, and only their
         * streaming comes from Streaming.mock().
         */
        fun mockSubEvent1(): SubEvent{
            return SubEvent(
                _id = "001",
                eventDateTime = "2022-05-24T12:00:00.000Z",
                ticketRegistration = true,
                streaming = Streaming.mock(),
                handLampType = "Mirror"
            )
        }
        fun mockSubEvent2(): SubEvent{
            return SubEvent(
                _id = "002",
                eventDateTime = "2022-05-03T00:00:00.000Z",
                ticketRegistration = true,
                streaming = Streaming.mock(),
                handLampType = "Other"
            )
        }
        fun mockSubEvent3(): SubEvent{
            return SubEvent(
                _id = "003",
                eventDateTime = "2022-05-04T00:00:00.000Z",
                ticketRegistration = true,
                streaming = Streaming.mock(),
                handLampType = "Mirror"
            )
        }
        fun mockPastEvent(): SubEvent{
            return SubEvent(
                _id = "004",
                eventDateTime = "2021-05-01T00:00:00.000Z",
                ticketRegistration = true,
                streaming = Streaming.mock(),
                handLampType = "Mirror"
            )
        }
        fun mockFutureEvent(): SubEvent{
            return SubEvent(
                _id = "005",
                eventDateTime = "2023-05-01T00:00:00.000Z",
                ticketRegistration = true,
                streaming = Streaming.mock(),
                handLampType = "Mirror"
            )
        }
    }
}
