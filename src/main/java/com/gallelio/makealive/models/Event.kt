/*
 * Holds one event as deserialized by kotlinx.serialization, keeping each text field as a Zh and En
 * pair and exposing one getter per field that passes the pair to String.getLocalizedField. The
 * time-based getters parse stored date strings with fromMongoDateStrToLocalDateTime and compare
 * them with the current clock in UTC. Each of these getters reads the clock again on every access,
 * so two calls in a row can return different states. The companion supplies fixed sample events
 * built from SubEvent's own samples.
 */
package com.gallelio.makealive.models

import com.gallelio.makealive.util.extension.fromMongoDateStrToLocalDateTime
import com.gallelio.makealive.util.extension.getLocalizedField
import com.gallelio.makealive.util.extension.toMakeALiveDateString
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.Serializable

/**
 * Constructor parameter names match the serialized keys, so renaming a parameter changes what gets
 * deserialized; private raw fields are reachable only through the getters below.
 */
@Serializable
data class Event (
    val _id: String,
    private val eventNameZh: String,
    private val eventNameEn: String,
    private val performersZh: String?,
    private val performersEn: String?,
    private val category: String?,
    val eventDates: List<SubEvent>?,
    private val infoZh: String?,
    private val infoEn: String?,
    val poster: String,
    private val tncZh: String?,
    private val tncEn: String?,
    private val organiserZh: String?,
    private val organiserEn: String?,
    private val externalLinkZh: String?,
    private val externalLinkEn: String?,
    private val noticeTitleZh: String?,
    private val noticeTitleEn: String?,
    private val noticeContentZh: String?,
    private val noticeContentEn: String?,
    private val salesStart: String?,
    private val salesEnd: String?,
) {
    /**
     * A null from getLocalizedField becomes an empty string, so callers never handle null names.
     */
    val eventName: String
        get() = String.getLocalizedField(eventNameZh, eventNameEn) ?: ""
    val performers: String
        get() = String.getLocalizedField(performersZh, performersEn) ?: ""
    /**
     * Keeps only sub-events that have streaming, drops dates whose formatting returns null, and
     * joins the rest in list order. For example, two streamed dates formatted as A and B give "A /
     * B", and a null list or no streamed dates give "".
     */
    val eventTimeDisplay: String
        get() = eventDates?.filter { it.streaming != null }?.mapNotNull { it.eventDateTime.toMakeALiveDateString() }?.fold("") { joined: String, text: String ->
            if (joined.isEmpty()) {
                text
            } else {
                "$joined / $text"
            }
        } ?: ""
    val info: String
        get() = String.getLocalizedField(infoZh, infoEn) ?: ""
    val tnc: String
        get() = String.getLocalizedField(tncZh, tncEn) ?: ""
    val organiser: String
        get() = String.getLocalizedField(organiserZh, organiserEn) ?: ""
    val externalLink: String
        get() = String.getLocalizedField(externalLinkZh, externalLinkEn) ?: ""
    /**
     * Unlike the fields above, an empty localized title becomes null rather than "", so a missing
     * title and a blank one look the same to callers.
     */
    val noticeTitle: String?
        get() = String.getLocalizedField(noticeTitleZh, noticeTitleEn)?.ifEmpty { null }
    val notice: String?
        get() = String.getLocalizedField(noticeContentZh, noticeContentEn)?.ifEmpty { null }

    /**
     * True when any sub-event's isLiveToday() returns true.
     */
    val isLiveToday: Boolean
        get() = liveSubEvent != null

    /**
     * Takes the first match in list order.
     */
    private val liveSubEvent: SubEvent?
        get() = eventDates?.firstOrNull {
            it.isLiveToday()
        }

    val subEventState: SubEventState
        get() {
            // The parsed dates are compared with this value directly, with no zone conversion.
            val now = Clock.System.now().toLocalDateTime(TimeZone.UTC)
            // An event with no date list is treated as already ended.
            if (eventDates == null) return SubEventState.ShowEnd
            // special situation here
            // find the first streaming event that is in live or in pre show
            // do not identify the correct state for the non-streaming events
            for (eventDate in eventDates) {
                // Non-streaming sub-events are never used to decide the state.
                if (eventDate.streaming == null) continue
                // A start or end time that cannot be parsed skips that sub-event rather than
                // failing.
                val startTime = eventDate.streaming.streamStart.fromMongoDateStrToLocalDateTime() ?: continue
                val endTime = eventDate.streaming.streamEnd.fromMongoDateStrToLocalDateTime() ?: continue
                // Sub-events are checked in list order, and the first future or running one
                // decides. With [A starting tomorrow, B running now] the result is PreShow, not
                // Live. Ended sub-events fall through to the next one.
                if (now < startTime) {
                    return SubEventState.PreShow
                } else if (now >= startTime && now < endTime) {
                    return SubEventState.Live
                }
            }
            // Reached when every streaming sub-event has ended or was skipped.
            return SubEventState.ShowEnd
        }

    /**
     * Returns the raw stored string of the first sub-event in list order whose time is after now.
     * That is the earliest one only if the list is sorted.
     */
    val upcomingEventDateTime: String?
        get() {
            val now = Clock.System.now().toLocalDateTime(TimeZone.UTC)
            eventDates?.forEach {
                // return@forEach skips an unparsable date and moves on to the next sub-event.
                val eventTime = it.eventDateTime.fromMongoDateStrToLocalDateTime() ?: return@forEach
                if (now < eventTime) {
                    return it.eventDateTime
                }
            }
            // Null when the list is null, empty, fully past or unparsable.
            return null
        }

    /**
     * Null when no sales start is stored.
     */
    val saleStartTimeDisplay: String?
        get() = salesStart?.toMakeALiveDateString()

    /**
     * The sales window includes its start and excludes its end. With start at 10:00 and end at
     * 12:00, a time of 10:00 gives InSale and 12:00 gives AfterSale. A missing or unparsable bound
     * also gives AfterSale.
     */
    val saleState: SaleState
        get() {
            val now = Clock.System.now().toLocalDateTime(TimeZone.UTC)
            val start = salesStart?.fromMongoDateStrToLocalDateTime()
            val end = salesEnd?.fromMongoDateStrToLocalDateTime()
            return if (start == null || end == null) {
                SaleState.AfterSale
            } else if (now < start) {
                SaleState.BeforeSale
            } else if (now >= start && now < end) {
                SaleState.InSale
            } else {
                SaleState.AfterSale
            }
        }

    /**
     * Constant; no event field affects it.
     */
    val availableForPairing: Boolean
        get() = true

    companion object {
        /**
         * A sample with one streamed sub-event, empty performers and no notice, so noticeTitle and
         * notice return null. Because saleState reads the real clock, the state a sample reports
         * depends on when it runs.
         */
        fun mockCurrent(): Event = Event(
                _id = "001",
                eventNameZh = "CHILL CLUB演唱會",
                eventNameEn = "CHILL CLUB concert",
                performersZh = "",
                performersEn = "",
                category = "Concert",
                eventDates = listOf(
                    SubEvent.mockSubEvent1()
                ),
                infoZh = "MIRROR成軍兩周年演唱會，其實應該早點舉行，但期間出現更多的考驗，更多的感慨，MIRROR十二子與鏡粉只有一起期待…",
                infoEn = "Mirror officially debuted on 3 November 2018 with twelve members, with Chris Lam as the group's manager...",
                poster = "https://www-dev.example/app/chillclub_banner.png",
                tncZh = "<html><body><p><b>tnc 中文 bold</b></p><p><i>tnc 中文 italic</i></p></body></html>",
                tncEn = "<html><body><p><b>tnc EN bold</b></p><p><i>tnc EN italic</i></p></body></html>",
                organiserZh = null,
                organiserEn = null,
                externalLinkZh = null,
                externalLinkEn = null,
                noticeTitleZh = null,
                noticeTitleEn = null,
                noticeContentZh = null,
                noticeContentEn = null,
                salesStart = "2022-05-01T00:00:00.000Z",
                salesEnd = "2022-05-24T12:00:00.000Z",
            )

        /**
         * A sample built on SubEvent.mockPastEvent with every optional field filled, including
         * notice title and content, so the non-null paths of all localized getters can be
         * exercised.
         */
        fun mockPast(): Event = Event(
                _id = "002",
                eventNameZh = "Mirror 紅館 2021",
                eventNameEn = "Mirror 2021",
                performersZh = "Mirror 12 人",
                performersEn = "Mirror 12",
                category = "Concert",
                eventDates = listOf(
                    SubEvent.mockPastEvent()
                ),
                infoZh = "MIRROR成軍兩周年演唱會，其實應該早點舉行，但期間出現更多的考驗，更多的感慨，MIRROR十二子與鏡粉只有一起期待…",
                infoEn = "Mirror officially debuted on 3 November 2018 with twelve members, with Chris Lam as the group's manager...",
                poster = "https://www.tickets.example/images/posters/1548.jpg?v=90770",
                tncZh = "<html><body><p><b>tnc 中文 bold</b></p><p><i>tnc 中文 italic</i></p></body></html>",
                tncEn = "<html><body><p><b>tnc EN bold</b></p><p><i>tnc EN italic</i></p></body></html>",
                organiserZh = "https://www.vendor.example/wp-content/uploads/2014/10/client_logo.png",
                organiserEn = "https://www.vendor.example/wp-content/uploads/2014/10/client_logo.png",
                externalLinkZh = "https://vendor.example",
                externalLinkEn = "https://vendor.example",
                noticeTitleZh = "<html><body><p><b>演唱會</b></p><p><i>因疫情取消</i></p></body></html>",
                noticeTitleEn = "<html><body><p><b>Concert Cancelled</b></p><p><i>due to covid 19</i></p></body></html>",
                noticeContentZh = "演唱會取消了",
                noticeContentEn = "Concert Cancelled",
                salesStart = "2021-04-28T00:00:00.000Z",
                salesEnd = "2021-04-30T00:00:00.000Z",
            )

        /**
         * A sample built on SubEvent.mockFutureEvent, meant for the upcoming path, with notices
         * left null.
         */
        fun mockFuture(): Event = Event(
                _id = "003",
                eventNameZh = "Mirror 紅館 2023",
                eventNameEn = "Mirror 2023",
                performersZh = "Mirror 12 人",
                performersEn = "Mirror 12",
                category = "Concert",
                eventDates = listOf(
                    SubEvent.mockFutureEvent()
                ),
                infoZh = "MIRROR成軍兩周年演唱會，其實應該早點舉行，但期間出現更多的考驗，更多的感慨，MIRROR十二子與鏡粉只有一起期待…",
                infoEn = "Mirror officially debuted on 3 November 2018 with twelve members, with Chris Lam as the group's manager...",
                poster = "https://www.tickets.example/images/posters/1548.jpg?v=90770",
                tncZh = "<html><body><p><b>tnc 中文 bold</b></p><p><i>tnc 中文 italic</i></p></body></html>",
                tncEn = "<html><body><p><b>tnc EN bold</b></p><p><i>tnc EN italic</i></p></body></html>",
                organiserZh = "https://www.vendor.example/wp-content/uploads/2014/10/client_logo.png",
                organiserEn = "https://www.vendor.example/wp-content/uploads/2014/10/client_logo.png",
                externalLinkZh = "https://vendor.example",
                externalLinkEn = "https://vendor.example",
                noticeTitleZh = null,
                noticeTitleEn = null,
                noticeContentZh = null,
                noticeContentEn = null,
                salesStart = "2023-04-28T00:00:00.000Z",
                salesEnd = "2023-04-30T00:00:00.000Z",
            )
    }
}
