/*
 * Checks the time rules of the event models and the date-string extensions without any network.
 * Small helpers build Streaming, SubEvent and Event values whose times are minutes away from now,
 * written in the server's string form. Each test then asserts the state, flag or display text the
 * models derive from those values. Times are built from Instant.now(), so the assertions hold
 * whenever the tests run. The exception is the display test, which uses fixed UTC strings and
 * expects them shown eight hours later as Hong Kong time.
 */
package com.gallelio.makealive.models

import com.gallelio.makealive.android.ui.event.parseDateString
import com.gallelio.makealive.util.extension.fromMongoDateStrToLocalDateTime
import com.gallelio.makealive.util.extension.makeALiveTime_MMDDHHMM
import com.gallelio.makealive.util.extension.toMakeALiveDateString
import com.gallelio.makealive.util.extension.makeALiveTimeRange
import com.gallelio.makealive.viewModels.event.OrderItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Instant
import java.time.temporal.ChronoUnit

/** The rules that the event list, the detail's countdown, the tickets and the order rest on. */
class EventRulesTest {
    /** The server's form of a time [minutes] from now: UTC with fractional seconds. */
    private fun at(minutes: Long) = Instant.now().plusSeconds(minutes * 60).truncatedTo(ChronoUnit.SECONDS).toString().replace("Z", ".000Z")

    /**
     * A stream from start to end minutes from now. date() reuses the start as the SubEvent's own
     * time and as its id suffix, so two dates with the same start share an id.
     */
    private fun streaming(start: Long, end: Long) = Streaming("s", true, null, null, null, null, at(start), at(end), null)
    private fun date(start: Long, end: Long) = SubEvent("d$start", at(start), true, streaming(start, end), null)
    /**
     * Passes salesStart and salesEnd as the last two constructor arguments and leaves the other
     * fields empty or null, so only the dates and the sale window can move the states under test.
     */
    private fun event(salesStart: String?, salesEnd: String?, vararg dates: SubEvent) = Event(
        "e", "", "", null, null, null, dates.toList(), null, null, "", null, null, null, null, null, null,
        null, null, null, null, salesStart, salesEnd
    )

    @Test
    fun theSaleStateFollowsTheSaleWindowAndAMissingOrUnreadableBoundEndsIt() {
        // A sale opening in 60 minutes is expected BeforeSale, a window from 60 minutes ago to 60
        // ahead InSale, and one that closed an hour ago AfterSale.
        assertEquals(SaleState.BeforeSale, event(at(60), at(120)).saleState)
        assertEquals(SaleState.InSale, event(at(-60), at(60)).saleState)
        assertEquals(SaleState.AfterSale, event(at(-120), at(-60)).saleState)
        // A missing start is expected to give AfterSale even though the end is still an hour
        // ahead.
        assertEquals(SaleState.AfterSale, event(null, at(60)).saleState)
        // A start without fractional seconds is likewise expected to read as unusable and give
        // AfterSale.
        assertEquals(SaleState.AfterSale, event("2026-01-01T00:00:00Z", at(60)).saleState)
    }

    @Test
    fun theFirstStreamNotYetEndedDecidesTheShowStateAndTheFirstFutureDateTheCountdown() {
        val ended = date(-300, -240)
        val live = date(-10, 10)
        val upcoming = date(60, 120)
        // The live date comes after the upcoming one here, so PreShow is expected: list order
        // decides which unfinished date counts, not which starts first.
        assertEquals(SubEventState.PreShow, event(null, null, ended, upcoming, live).subEventState)
        assertEquals(SubEventState.Live, event(null, null, ended, live, upcoming).subEventState)
        // With only ended dates, or none at all, the show state is expected to be ShowEnd.
        assertEquals(SubEventState.ShowEnd, event(null, null, ended).subEventState)
        assertEquals(SubEventState.ShowEnd, event(null, null).subEventState)
        // The countdown is expected to take the first future date in list order: the date at +60
        // comes before the one at +30, so at(60) wins although +30 is sooner.
        assertEquals(at(60), event(null, null, ended, upcoming, date(30, 40)).upcomingEventDateTime)
        // A date that has already started is not in the future, so with no other date there is no
        // countdown time.
        assertNull(event(null, null, ended, live).upcomingEventDateTime)
    }

    @Test
    fun aDateIsLiveBetweenItsStreamStartAndEndAndLiveTodayFromTwoDaysBeforeUntilItEnds() {
        val live = date(-10, 10)
        // Starting 47 hours ahead puts this date inside the two-day lead, so it is live today but
        // not live. The date at 49 hours is outside both.
        val inTwoDays = date(47 * 60, 49 * 60)
        val later = date(49 * 60, 50 * 60)
        val ended = date(-120, -60)
        assertTrue(live.isLive() && live.isLiveToday())
        assertTrue(!inTwoDays.isLive() && inTwoDays.isLiveToday())
        assertFalse(later.isLive() || later.isLiveToday())
        assertFalse(ended.isLive() || ended.isLiveToday())
        // A date without a stream is expected never to count as live today, even when its own time
        // is now.
        assertFalse(SubEvent("d", at(0), true, null, null).isLiveToday())
        // At event level it is enough that any one date is live today, wherever it sits in the
        // list.
        assertTrue(event(null, null, later, inTwoDays).isLiveToday)
        assertFalse(event(null, null, later).isLiveToday)
    }

    @Test
    fun datesShowInHongKongTimeAndOneWithoutFractionalSecondsReadsAsNone() {
        // 10:30 UTC plus eight hours gives the 18:30 HKT expected in every display below.
        val t = "2023-01-05T10:30:00.000Z"
        assertEquals("2023.01.05 18:30 (HKT)", t.toMakeALiveDateString())
        assertEquals("05/01 18:30 (HKT)", t.makeALiveTime_MMDDHHMM())
        assertEquals("2023.01.05 18:30 - 20:00 (HKT)", t.makeALiveTimeRange("2023-01-05T12:00:00.000Z"))
        // An end that cannot be read drops the range and the (HKT) suffix, leaving only the start.
        assertEquals("2023.01.05 18:30", t.makeALiveTimeRange("soon"))
        // Without the ".000" fraction the formatter and the parser give null rather than falling
        // back to another form.
        assertNull("2023-01-05T10:30:00Z".toMakeALiveDateString())
        assertNull("2023-01-05T10:30:00Z".fromMongoDateStrToLocalDateTime())
        assertEquals(Instant.parse(t).toEpochMilli(), parseDateString(t))
        assertNull(parseDateString("2023-01-05T10:30:00Z"))   // the countdown shows nothing
        // The second date at 01:00 UTC shows as 09:00 HKT. The date without a stream sits between
        // the other two and is left out of the joined display.
        val first = SubEvent("a", t, true, streaming(0, 60), null)
        val noStream = SubEvent("b", "2023-01-06T10:30:00.000Z", true, null, null)
        val second = SubEvent("c", "2023-01-07T01:00:00.000Z", true, streaming(0, 60), null)
        val e = event(t, null, first, noStream, second)
        assertEquals("2023.01.05 18:30 (HKT) / 2023.01.07 09:00 (HKT)", e.eventTimeDisplay)
        assertEquals("2023.01.05 18:30 (HKT)", e.saleStartTimeDisplay)
    }

    @Test
    fun anOrderItemShowsItsLiveDateInHongKongTimeAndItsLiveButtonFromTwoDaysBeforeOn() {
        // Builds an OrderItem whose date is the stream's start, or null when there is no stream;
        // the other arguments are fixed.
        fun item(streaming: Streaming?) = OrderItem("Show", streaming?.streamStart, 1, streaming, "e", "t", "d")
        assertEquals("2023.01.05 18:30 (HKT)", OrderItem("Show", "2023-01-05T10:30:00.000Z", 1, null, null, null, null).itemDateDisplay)
        assertNull(item(null).itemDateDisplay)
        // A stream starting 47 hours ahead is inside the two-day lead, so the live button shows.
        assertTrue(item(streaming(47 * 60, 48 * 60)).shouldShowLiveBtn())
        // A stream that has already ended still shows the button, so only the start bounds it.
        assertTrue(item(streaming(-60, -30)).shouldShowLiveBtn())
        // At 49 hours ahead the start is past the two-day lead, and without a stream there is no
        // button at all.
        assertFalse(item(streaming(49 * 60, 50 * 60)).shouldShowLiveBtn())
        assertFalse(item(null).shouldShowLiveBtn())
    }
}
