package com.gallelio.makealive.android.ui.live

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.pm.ActivityInfo
import android.os.ParcelUuid
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import com.cynerex.CynerexBleLib.CynerexBleManager
import com.gallelio.makealive.android.MainActivity
import com.gallelio.makealive.models.AppUser
import com.gallelio.makealive.remotes.event.Event
import com.gallelio.makealive.remotes.event.Purchase
import com.gallelio.makealive.util.Locale
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.util.ListenerSet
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
import java.time.Duration
import java.time.Instant

/** The live page against the stand-in backend: what the player is handed, cameras, full screen, countdown, light stick. */
@RunWith(RobolectricTestRunner::class)
class LiveStreamingScreenTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(HostRule()).around(compose)
    @Before fun clockByHand() { compose.mainClock.autoAdvance = false }
    @After fun stickOff() { CynerexBleManager.getShared().advClient.stop(); AppUser.token = null }

    /** Signs in, gets a ticket to the first event that [which] picks (unless [buy] is false) and opens its live page. */
    private fun open(buy: Boolean = true, which: (com.gallelio.makealive.models.Event) -> Boolean) {
        AppUser.token = Host.backend.signIn("live${System.nanoTime()}@example.test")
        val event = runBlocking { Event().getEventList().first(which) }
        val date = event.eventDates!![0]
        if (buy) runBlocking { Purchase().purchase(event._id, date._id, date.streaming!!.tickets!![0]._id) }
        compose.activity.setContent { LiveStreamingScreen(event._id, {}, {}, {}) }
    }

    private fun player(view: View = compose.activity.window.decorView): Player? = when (view) {
        is StyledPlayerView -> view.player
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { player(view.getChildAt(it)) }
        else -> null
    }

    private fun plays(stream: String) = assertTrue(compose.runUntil(20) {
        player()?.currentMediaItem?.localConfiguration?.uri.toString() == "${Host.apiRoot}/stream/$stream/manifest.mpd"
    })

    private fun shows(text: StringResource) = assertTrue(compose.runUntil {
        compose.onAllNodes(hasText(Locale.getString(text))).fetchSemanticsNodes().isNotEmpty()
    })

    private fun tap(description: String) = compose.onNode(hasContentDescription(description)).performClick()

    @Test
    fun theLivePageHandsTheMainStreamToThePlayerAndTheSideCameraItsOwn() {
        open { it.eventDates!![0].isLive() }
        plays("main-camera")
        shows(SharedRes.strings.event_detail__live)
        compose.onNode(hasText(Locale.getString(SharedRes.strings.live_streaming__side_cam))).performClick()
        plays("side-camera")
    }

    @Test
    fun fullScreenTurnsTheScreenAndItsButtonLeavesItAsDoesTheButtonOfTheRotatedOne() {
        open { it.eventDates!![0].isLive() }
        plays("main-camera")
        val portrait = compose.activity.requestedOrientation
        tap("fullscreen")
        assertTrue(compose.runUntil { compose.activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE })
        tap("exit fullscreen")
        assertTrue(compose.runUntil { compose.activity.requestedOrientation == portrait })

        RuntimeEnvironment.setQualifiers("+land")
        compose.activityRule.scenario.recreate()
        open { it.eventDates!![0].isLive() }
        assertTrue(compose.runUntil { compose.onAllNodes(hasContentDescription("exit fullscreen")).fetchSemanticsNodes().isNotEmpty() })
        tap("exit fullscreen")
        assertTrue(compose.runUntil { compose.activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_NOSENSOR })
    }

    @Test
    fun beforeTheStartTheDemoPlaysUnderTheCountdown() {
        open { Instant.parse(it.eventDates!![0].streaming!!.streamStart).let { start -> start > Instant.now() && start < Instant.now().plus(Duration.ofHours(48)) } }
        plays("demo")
        shows(SharedRes.strings.live_streaming__live_pre_start)
        val left = SemanticsMatcher("time left") { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("19 : [0-5]\\d : [0-5]\\d").matches(it.text) } }
        assertTrue(compose.runUntil { compose.onAllNodes(left).fetchSemanticsNodes().isNotEmpty() })
    }

    @Test
    fun anId3FrameInTheStreamChangesTheAdvertisedPayload() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        open { it.eventDates!![0].isLive() }
        plays("main-camera")
        val frame = TextInformationFrame("TXXX", "light", listOf("[255,0,0,100,1,2,0,0,0,3]"))
        @Suppress("UNCHECKED_CAST")
        val listeners = player()!!.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(player()) as ListenerSet<Player.Listener>
        listeners.sendEvent(Player.EVENT_METADATA) { it.onMetadata(Metadata(frame)) }
        val payload = shadowOf(adapter.bluetoothLeAdvertiser).lastAdvertisingData.serviceData[ParcelUuid.fromString("00007610-0000-1000-8000-00805f9b34fb")]
        assertArrayEquals(byteArrayOf(-1, 0, 0, 100, 2, 1, 3, 0, 0, 0), payload)
    }

    @Test
    fun aRefusedCheckoutShowsTheErrorWhichItsButtonDismisses() {
        open(buy = false) { it.eventDates!![0].isLive() }
        shows(SharedRes.strings.error_live__checkout_fail)
        compose.onNode(hasText(Locale.getString(SharedRes.strings.common__btn_confirm))).performClick()
        assertTrue(compose.runUntil { compose.onAllNodes(hasText(Locale.getString(SharedRes.strings.error_live__checkout_fail))).fetchSemanticsNodes().isEmpty() })
    }
}
