/*
 * Checks two pure rules without Android or a backend. The first is how LiveStreamViewModel maps a
 * stream's start time to a LiveState. The second is how CynerexHelper reads the bracketed number
 * list carried in stream metadata. Start times are built relative to now and formatted as UTC
 * timestamps ending in a literal Z.
 */
package com.gallelio.makealive.android.ui.live

import com.gallelio.makealive.models.Streaming
import com.gallelio.makealive.util.CynerexHelper
import com.gallelio.makealive.viewModels.event.LiveState
import com.gallelio.makealive.viewModels.event.LiveStreamViewModel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** The rules the live page rests on: its state from the stream's start, and the light-stick command in the metadata. */
class LiveRulesTest {
    /**
     * Millisecond UTC timestamps with a literal Z, the form of the start strings that getLiveState
     * parses.
     */
    private val mongo = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

    /**
     * The same string goes into both time positions of Streaming, so only the start decides the
     * state.
     */
    private fun stateAt(start: String) = LiveStreamViewModel().getLiveState(Streaming("s", true, null, null, null, null, start, start, null))

    private fun stateIn(fromNow: Duration) = stateAt(mongo.format(Instant.now().plus(fromNow)))

    @Test
    fun theStreamIsLiveFromItsStartBeforeStartWithin48HoursAndElseNotAvailable() {
        // Worked cases: a minute ago or three days ago is LiveStarted, 1 minute or 47 hours ahead
        // is PreStart, and 49 hours ahead is NotAvailable. A string that is not a timestamp, such
        // as "tonight", is also NotAvailable.
        assertEquals(LiveState.LiveStarted, stateIn(Duration.ofMinutes(-1)))
        assertEquals(LiveState.LiveStarted, stateIn(Duration.ofDays(-3)))
        assertEquals(LiveState.PreStart, stateIn(Duration.ofMinutes(1)))
        assertEquals(LiveState.PreStart, stateIn(Duration.ofHours(47)))
        assertEquals(LiveState.NotAvailable, stateIn(Duration.ofHours(49)))
        assertEquals(LiveState.NotAvailable, stateAt("tonight"))
    }

    @Test
    fun theStreamsMetadataGivesTheNumbersBetweenItsBrackets() {
        // The brackets are dropped and the comma-separated numbers are read in order; "[]" gives
        // an empty array.
        assertArrayEquals(intArrayOf(255, 0, 0, 100, 1, 2, 0, 0, 0, 3), CynerexHelper.streamMetaToIntArray("[255,0,0,100,1,2,0,0,0,3]"))
        assertArrayEquals(intArrayOf(7), CynerexHelper.streamMetaToIntArray("[7]"))
        assertArrayEquals(intArrayOf(), CynerexHelper.streamMetaToIntArray("[]"))
    }
}
