package com.gallelio.makealive.remotes

import com.gallelio.makealive.remotes.event.Event
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.host.HostRule

/** The light-stick remotes against the stand-in backend: seats per event, a seat's colour, a stick's device name. */
@RunWith(RobolectricTestRunner::class)
class LightStickTest {
    @get:Rule val host = HostRule()

    private fun refusal(call: suspend () -> Any): String? =
        try { runBlocking { call() }; null } catch (e: MakeALiveException) { e.errorRes.error?.code }

    @Test
    fun aSeatOfAnEventWithLightSticksHasAColourTableAndAStickItsName() = runBlocking {
        val events = Event().getEventList()
        // Both searches read only the first date's stream and throw if no event of that kind
        // exists.
        val withSticks = events.first { it.eventDates!![0].streaming!!.lightStickSupport }
        val without = events.first { !it.eventDates!![0].streaming!!.lightStickSupport }
        assertEquals(emptyList<Any>(), Event().getSeat(without._id))
        val seat = Event().getSeat(withSticks._id).first()
        // The colour is requested by all five seat fields taken from the seat the server returned.
        val colorId = Event().getColorId(seat.gate!!, seat.zone!!, seat.aisle!!, seat.c_row!!, seat.number!!)
        // 2336 uppercase hex digits is a table of 1168 bytes.
        assertTrue(colorId.matches(Regex("[0-9A-F]{2336}")))
        assertEquals("MAL-STICK-0001", Event().getLightStickName("4D414C2D535449434B2D3030303100000000"))

        // Changing only the seat number to one that does not exist is expected to be refused with
        // LS0002.
        assertEquals("LS0002", refusal { Event().getColorId(seat.gate!!, seat.zone!!, seat.aisle!!, seat.c_row!!, "999") })
        assertEquals("LS0001", refusal { Event().getLightStickName("not-a-stick") })
    }
}
