/*
 * Exercises the live page under Robolectric against Host.backend. Each test signs in a new user
 * and may buy the first ticket of a chosen event. It then reaches the page either from the home
 * screen's go-to-live button or by setting LiveStreamingScreen as the content directly. Checks
 * read the player through the view tree (the current media URI), the activity's requested
 * orientation and started intents, and the shadow BLE advertiser. The Compose clock only moves
 * inside runUntil, and every test must assign scenario, since signOut closes it.
 */
package com.gallelio.makealive.android.ui.live

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.pm.ActivityInfo
import android.os.ParcelUuid
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.cynerex.CynerexBleLib.CynerexBleManager
import com.gallelio.makealive.android.MainActivity
import com.gallelio.makealive.models.AppUser
import com.gallelio.makealive.remotes.event.Event
import com.gallelio.makealive.remotes.event.Purchase
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.MakeALiveConfig
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.util.ListenerSet
import com.rajat.pdfviewer.PdfViewerActivity
import com.test.viudemo.SharedRes
import dev.icerock.moko.resources.StringResource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.host.Host
import stubs.host.HostRule
import stubs.host.runUntil
import java.net.URI
import java.time.Duration
import java.time.Instant

/** The live page, opened from the home strip or by its route, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class LiveStreamingScreenTest {
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(HostRule()).around(compose)
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var activity: MainActivity

    @Before fun clockByHand() { compose.mainClock.autoAdvance = false }
    /**
     * scenario is lateinit, so a test that never launches the activity makes this teardown throw.
     */
    @After fun signOut() { scenario.close(); AppUser.token = null }

    /**
     * Picks events whose first date is live now; the !! throws for an event without dates.
     */
    private val liveNow: (com.gallelio.makealive.models.Event) -> Boolean = { it.eventDates!![0].isLive() }

    /**
     * Signs in and opens the live page of the first event that [which] picks: with a ticket, from the home strip;
     * without, by the page itself.
     */
    private fun open(buy: Boolean = true, which: (com.gallelio.makealive.models.Event) -> Boolean = liveNow) {
        // The nanoTime suffix gives each call a new address, so every sign-in is a new user.
        AppUser.token = Host.backend.signIn("live${System.nanoTime()}@example.test")
        val event = runBlocking { Event().getEventList().first(which) }
        val date = event.eventDates!![0]
        // Buys the first ticket of the first date's stream, which makes the home button lead to
        // the live page.
        if (buy) runBlocking { Purchase().purchase(event._id, date._id, date.streaming!!.tickets!![0]._id) }
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        if (buy) tap(SharedRes.strings.common__go_to_live_btn)
        else scenario.onActivity { it.setContent { LiveStreamingScreen(event._id, {}, {}, {}) } }
        shows(event.eventName)
    }

    /**
     * Depth-first walk of the window's view tree, each parent listed before its children, used to
     * find the player view outside Compose semantics.
     */
    private fun views(view: View = activity.window.decorView): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun playerView() = views().filterIsInstance<StyledPlayerView>().firstOrNull()

    private fun plays(stream: String) {
        // Read through a lambda so every poll sees the current player and media item. A missing
        // player gives the text "null".
        val uri = { playerView()?.player?.currentMediaItem?.localConfiguration?.uri.toString() }
        compose.runUntil(20) { uri() == "${Host.apiRoot}/stream/$stream/manifest.mpd" }
        // The wait result is ignored and the URI is compared again, so a timeout fails with the
        // expected and actual URI in the message. For example, "main-camera" gives
        // "<apiRoot>/stream/main-camera/manifest.mpd".
        assertEquals("${Host.apiRoot}/stream/$stream/manifest.mpd", uri())
    }

    private fun present(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
    private fun shows(text: String) = assertTrue(text, compose.runUntil { present(hasText(text)) })
    private fun shows(text: StringResource) = shows(Locale.getString(text))
    /**
     * tap clicks the first matching node with a touch gesture, while row fires the OnClick
     * semantics action on the first match.
     */
    private fun tap(text: StringResource) { shows(text); compose.onAllNodes(hasText(Locale.getString(text)))[0].performClick() }
    private fun row(text: StringResource) { shows(text); compose.onAllNodes(hasText(Locale.getString(text)))[0].performSemanticsAction(SemanticsActions.OnClick) }
    private fun tap(description: String) = compose.onNode(hasContentDescription(description)).performClick()

    /** The player's controls shown or hidden, as a tap on the video does. */
    private fun controls(show: Boolean) { playerView()!!.apply { if (show) showController() else hideController() } }

    /** Taps the button of the overlay bars, which show with the player's controls. */
    private fun tapBar(description: String) {
        // Controls are shown again on every poll, because they can hide between frames, and the
        // overlay buttons exist only while they are visible.
        assertTrue(description, compose.runUntil { controls(show = true); present(hasContentDescription(description)) })
        tap(description)
    }

    @Test
    fun theHomeStripOpensTheLivePageWhosePlayerGetsTheMainStream() {
        open()
        plays("main-camera")
        shows(SharedRes.strings.event_detail__live)
    }

    @Test
    fun theSideCameraHandsTheSideStreamToThePlayer() {
        open()
        plays("main-camera")
        tap(SharedRes.strings.live_streaming__side_cam)
        plays("side-camera")
    }

    @Test
    fun fullScreenTurnsTheScreenAndItsButtonLeavesItAsDoesTheButtonOfTheRotatedOne() {
        open()
        plays("main-camera")
        // The orientation before full screen is kept so that leaving full screen can be checked
        // against it.
        val portrait = activity.requestedOrientation
        tapBar("fullscreen")
        assertTrue(compose.runUntil { activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE })
        tapBar("exit fullscreen")
        assertTrue(compose.runUntil { activity.requestedOrientation == portrait })

        // Recreating with landscape qualifiers starts the page already rotated. Its exit button
        // must then request NOSENSOR, not the earlier portrait value.
        RuntimeEnvironment.setQualifiers("+land")
        scenario.recreate().onActivity { activity = it }
        plays("main-camera")
        tapBar("exit fullscreen")
        assertTrue(compose.runUntil { activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_NOSENSOR })
    }

    @Test
    fun theBarsFollowThePlayersControlsAndBackLeavesThePage() {
        open()
        plays("main-camera")
        // Hiding the controls must remove both overlay buttons, and showing them brings both back.
        assertTrue(compose.runUntil { controls(show = false); !present(hasContentDescription("back")) && !present(hasContentDescription("fullscreen")) })
        assertTrue(compose.runUntil { controls(show = true); present(hasContentDescription("back")) && present(hasContentDescription("fullscreen")) })
        tap("back")
        shows(SharedRes.strings.common__go_to_live_btn)
        // Back leaves the page; the player view is then gone from the tree.
        assertTrue(compose.runUntil { playerView() == null })
    }

    @Test
    fun theInfoLeadsToHowToWatchAndTheFaqPdf() {
        open()
        row(SharedRes.strings.how_to_watch__title)
        // Opening how-to-watch replaces the info rows, so the FAQ title disappears until back is
        // pressed.
        assertTrue(compose.runUntil { !present(hasText(Locale.getString(SharedRes.strings.faq__title))) })
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        row(SharedRes.strings.faq__title)
        // The FAQ row starts the PDF viewer activity, and one of its extras must equal the
        // configured FAQ address.
        val pdf = shadowOf(activity).nextStartedActivity
        assertEquals(PdfViewerActivity::class.java.name, pdf.component!!.className)
        assertTrue(pdf.extras!!.keySet().any { pdf.extras!!.get(it) == MakeALiveConfig.faq })
    }

    @Test
    fun beforeTheStartTheDemoPlaysUnderTheCountdown() {
        // Chooses an event whose stream starts within the next 48 hours, the PreStart window that
        // LiveRulesTest checks.
        open { Instant.parse(it.eventDates!![0].streaming!!.streamStart).let { start -> start > Instant.now() && start < Instant.now().plus(Duration.ofHours(48)) } }
        plays("demo")
        shows(SharedRes.strings.live_streaming__live_pre_start)
        // The countdown text must read 19 in the first field and two-digit values from 00 to 59 in
        // the other two, with " : " between them.
        val left = SemanticsMatcher("time left") { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("19 : [0-5]\\d : [0-5]\\d").matches(it.text) } }
        assertTrue(compose.runUntil { present(left) })
    }

    @Test
    fun anId3FrameInTheStreamChangesTheAdvertisedPayload() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE)
        open()
        plays("main-camera")
        val player = playerView()!!.player!!
        @Suppress("UNCHECKED_CAST")
        val listeners = player.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(player) as ListenerSet<Player.Listener>
        val frame = TextInformationFrame("TXXX", "light", listOf("[255,0,0,100,1,2,0,0,0,3]"))
        listeners.sendEvent(Player.EVENT_METADATA) { it.onMetadata(Metadata(frame)) }
        val advertiser = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeAdvertiser)
        val stick = ParcelUuid.fromString("00007610-0000-1000-8000-00805f9b34fb")
        // The ten metadata numbers become the advertised service data. 255 is stored as the signed
        // byte -1, the next three stay as they are, the pair 1,2 becomes 2,1, and 0,0,0,3 becomes
        // 3,0,0,0.
        assertArrayEquals(byteArrayOf(-1, 0, 0, 100, 2, 1, 3, 0, 0, 0), advertiser.lastAdvertisingData.serviceData[stick])
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        shows(SharedRes.strings.common__go_to_live_btn)
        // After the page has been left, this update of ten zero bytes must not reach the
        // advertised data, whose first byte stays -1.
        CynerexBleManager.getShared().advClient.updateWithArray(ByteArray(10))
        assertEquals(-1, advertiser.lastAdvertisingData.serviceData[stick]!![0].toInt())
    }

    @Test
    fun theBroadcastStopsInTheBackgroundAndStartsAgainInTheForeground() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE)
        open()
        plays("main-camera")
        val advertiser = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeAdvertiser)
        // The page advertises once while resumed. Moving to CREATED must stop it, and returning to
        // RESUMED must start it again.
        assertEquals(1, advertiser.advertisementRequestCount)
        scenario.moveToState(Lifecycle.State.CREATED)
        assertEquals(0, advertiser.advertisementRequestCount)
        scenario.moveToState(Lifecycle.State.RESUMED)
        assertTrue(compose.runUntil { advertiser.advertisementRequestCount == 1 })
    }

    @Test
    fun aRefusedCheckoutShowsTheErrorWhichItsButtonDismisses() {
        // The page is composed for an event with no ticket bought, and the checkout fails.
        open(buy = false)
        shows(SharedRes.strings.error_live__checkout_fail)
        tap(SharedRes.strings.common__btn_confirm)
        assertTrue(compose.runUntil { !present(hasText(Locale.getString(SharedRes.strings.error_live__checkout_fail))) })
    }

    @Test
    fun aLivePageWhoseEventCannotBeFetchedShowsTheNetworkError() {
        AppUser.token = Host.backend.signIn("live${System.nanoTime()}@example.test")
        val event = runBlocking { Event().getEventList().first(liveNow) }
        val date = event.eventDates!![0]
        runBlocking { Purchase().purchase(event._id, date._id, date.streaming!!.tickets!![0]._id) }
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        shows(SharedRes.strings.common__go_to_live_btn)
        // The backend is stopped only after the home screen has loaded, so only the live page's
        // fetch fails. finally restarts it on the same port for later tests.
        Host.backend.stop()
        try {
            tap(SharedRes.strings.common__go_to_live_btn)
            shows(SharedRes.strings.error__network_error)
        } finally {
            Host.backend.start(URI(Host.apiRoot).port)
        }
    }
}
