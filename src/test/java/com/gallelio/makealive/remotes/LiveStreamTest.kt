package com.gallelio.makealive.remotes

import com.gallelio.makealive.models.AppUser
import com.gallelio.makealive.remotes.event.Event
import com.gallelio.makealive.remotes.event.LiveStream
import com.gallelio.makealive.remotes.event.Purchase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.host.Host
import stubs.host.HostRule
import java.net.URL

/** Stream checkout against the stand-in backend: the demo for all, the show's cameras for a ticket to a show on now. */
@RunWith(RobolectricTestRunner::class)
class LiveStreamTest {
    @get:Rule val host = HostRule()

    private fun refusal(call: suspend () -> Any): String? =
        try { runBlocking { call() }; null } catch (e: MakeALiveException) { e.errorRes.error?.code }

    @Test
    fun theShowsCamerasCheckOutForATicketHolderToAManifestOnTheBackend() = runBlocking {
        // The demo stream checks out without a token, and its path points at the backend's own
        // root.
        assertTrue(LiveStream().checkoutStream("demo").streampath.startsWith(Host.apiRoot))
        // Without a token a camera stream is refused with E0002; signed in but holding no order,
        // with E0004.
        assertEquals("E0002", refusal { LiveStream().checkoutStream("main1") })
        AppUser.token = Host.backend.signIn("dan${System.nanoTime()}@example.test")
        assertEquals("E0004", refusal { LiveStream().checkoutStream("main1") })

        // Picks the first event whose first date is live now and buys its first ticket, which lets
        // the same account check out the cameras.
        val live = Event().getEventList().first { it.eventDates!![0].isLive() }
        val date = live.eventDates!![0]
        Purchase().purchase(live._id, date._id, date.streaming!!.tickets!![0]._id)
        val main = LiveStream().checkoutStream("main1")
        // This stream is expected to come without a DRM token.
        assertNull(main.drmtoken)
        // Reads the stream path as a URL and expects a DASH manifest.
        assertTrue(URL(main.streampath).readText().contains("<MPD"))
        assertTrue(LiveStream().checkoutStream("main2").streampath != main.streampath)
    }
}
