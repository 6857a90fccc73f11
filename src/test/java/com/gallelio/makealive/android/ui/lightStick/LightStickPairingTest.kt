/*
 * Drives light-stick pairing through MainActivity and the BLE library under Robolectric, with
 * StandInStick answering as the device. Before each test, the library's static manager, the
 * LightStickHelper statics and the datastore are reset, and a fresh sign-in token is set. The
 * screen tests go through the pairing sheet or call the helper and client directly. They then
 * check what StandInStick recorded (erases, writes, the table it holds) and what reached the
 * helper's listeners. The tests near the end call the view model, hex2Byte and a StickDevice
 * callback directly and launch no activity.
 */
package com.gallelio.makealive.android.ui.lightStick

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ActivityScenario
import com.cynerex.CynerexBleLib.CynerexBleManager
import com.cynerex.CynerexBleLib.CynerexConf.StickDeviceState
import com.cynerex.StickClient.StickClient
import com.cynerex.StickClient.StickDevice
import com.cynerex.StickClient.StickDeviceDelegate
import com.gallelio.makealive.android.LightStickHelper
import com.gallelio.makealive.android.MainActivity
import com.gallelio.makealive.android.ui.landing.dataStore
import com.gallelio.makealive.models.AppUser
import com.gallelio.makealive.models.Seat
import com.gallelio.makealive.remotes.auth.Login
import com.gallelio.makealive.remotes.event.Event
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.viewModels.event.LightStickPairViewModel
import com.test.viudemo.SharedRes
import dev.icerock.moko.resources.StringResource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.host.HostRule
import stubs.host.runUntil
import stubs.stick.StandInStick
import java.util.UUID

/** Pairing a light stick from the home list's cards, with the stand-in stick in range. */
@RunWith(RobolectricTestRunner::class)
class LightStickPairingTest {
    /**
     * Created empty so each test can start its own ActivityScenario; the rule then finds that
     * activity's compose content.
     */
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(HostRule()).around(compose)

    /**
     * These are getters rather than stored values, so they are read again on each use. After
     * freshPhone nulls the shared manager, client resolves to whatever manager getShared returns
     * at that moment.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val client get() = CynerexBleManager.getShared().stickClient
    private val seat = Seat("A", "A1", "1", "1", "1")
    /**
     * Lazy, so the colour id is fetched from the backend once per test instance on first use. That
     * happens after freshPhone has set the token.
     */
    private val colorId by lazy { runBlocking { Event().getColorId("A", "A1", "1", "1", "1") } }

    @Before
    fun freshPhone() {
        compose.mainClock.autoAdvance = false
        // The BLE library and the helper keep their state in statics, which outlive a test; so does the store.
        CynerexBleManager::class.java.getDeclaredField("Shared").apply { isAccessible = true }.set(null, null)
        LightStickHelper.isPairingForConcert = false
        LightStickHelper.latestDeviceState = null
        // The store is cleared so no stick name or seat saved by an earlier test appears on a
        // card.
        runBlocking { context.dataStore.edit { it.clear() } }
        // Each test starts signed in; signOut clears the token afterwards.
        AppUser.token = runBlocking { Login().postLogin("demo@makealive.test", "Demo1234").data.accessToken }
    }

    @After
    fun signOut() {
        AppUser.token = null
    }

    private fun text(res: StringResource) = Locale.getString(res)

    private fun shows(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    /**
     * Waits until the text appears, failing with that text as the message, and then clicks it
     * through the OnClick semantics action rather than a touch gesture.
     */
    private fun tap(text: String) {
        assertTrue(text, compose.runUntil { shows(hasText(text)) })
        compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun openTheSheet() {
        assertTrue(compose.runUntil { shows(hasText(text(SharedRes.strings.lightstick__pairing_title))) })
        // onFirst is used because more than one node can carry the pairing title; the first one
        // opens the sheet.
        compose.onAllNodes(hasText(text(SharedRes.strings.lightstick__pairing_title))).onFirst()
            .performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Scans, and gives the list of sticks that reached the helper's listeners. */
    private fun scan(): List<StickDevice>? {
        // The listener is registered only for the duration of startScan, so only lists delivered
        // during that call are kept. If none arrives, the result is null.
        var found: List<StickDevice>? = null
        val onList: (ArrayList<StickDevice>?) -> Unit = { found = it }
        LightStickHelper.registerOnStickClientListUpdate(onList)
        client.startScan()
        LightStickHelper.unregisterOnStickClientListUpdate(onList)
        return found
    }

    /** Connects the stand-in stick through the library, as the sheet does once Bluetooth is ready. */
    private fun connectTheStick(scenario: ActivityScenario<MainActivity>) {
        scenario.onActivity { it.tryInitCynerexLib() }
        // single throws unless exactly one found stick has StandInStick.NAME, and the !! throws if
        // no list reached the listener at all.
        LightStickHelper.connectAlone(scan()!!.single { it.stickName == StandInStick.NAME })
        // The connection is confirmed through the helper's latest state, not through the returned
        // call, because the state update arrives later on the main looper.
        assertTrue(compose.runUntil { LightStickHelper.latestDeviceState == StickDeviceState.STICKDEVICE_STATE_CONNECTED })
    }

    /** Asks the connected stick for its QR code and gives what reached the helper's listeners. */
    private fun askForTheQRCode(): String? {
        var code: String? = null
        val onCode: (String?) -> Unit = { code = it }
        LightStickHelper.registerOnStickDeviceReturnQRCode(onCode)
        // StandInStick answers QR requests only when this flag is set.
        StandInStick.answerQRCode = true
        client.getQRCode()
        // Waits for the reply to reach the listener before unregistering; a timeout fails here.
        assertTrue(compose.runUntil { code != null })
        LightStickHelper.unregisterOnStickDeviceReturnQRCode(onCode)
        return code
    }

    @Test
    fun pairingWritesTheSeatsColourTableIntoTheStickAndTheCardShowsTheSeat() {
        // Walks the sheet as a user does, choosing gate, zone, aisle, row and seat in that order,
        // then confirming. Each label is the localized part name followed by a space and the
        // value, for example "<gate label> A".
        ActivityScenario.launch(MainActivity::class.java).use {
            openTheSheet()
            tap("${text(SharedRes.strings.lightstick__gate)} A")
            tap("${text(SharedRes.strings.lightstick__zone)} A1")
            tap("${text(SharedRes.strings.lightstick__aisle)} 1")
            tap("${text(SharedRes.strings.lightstick__row)} 1")
            tap("${text(SharedRes.strings.lightstick__seat)} 1")
            tap(text(SharedRes.strings.common__btn_confirm))

            // The table write finishes only after the stick is found, connected, erased and
            // written, so this wait gets the longer runUntil argument.
            assertTrue(compose.runUntil(20) { StandInStick.tableHolds != null })
            // The stick must hold exactly the bytes that hex2Byte decodes from the backend's
            // colour id for this seat. Pairing also erases four times before writing, which the
            // next check counts.
            assertArrayEquals(StickClient.hex2Byte(colorId), StandInStick.tableHolds)
            assertEquals(4, StandInStick.erases)
            val seatString = createSeatString("A", "A1", "1", "1", "1")
            assertTrue(compose.runUntil { shows(hasText(seatString)) })
            // Pairing saves the stick's name under the key "e1001" in the preferences store.
            assertEquals(StandInStick.NAME, runBlocking { context.dataStore.data.first()[stringPreferencesKey("e1001")] })
        }
    }

    @Test
    fun closingTheSheetStopsTheScan() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openTheSheet()
            // The Collapse action is defined only while the sheet is expanded, so this confirms
            // the sheet is open before the scan is started.
            assertTrue(compose.runUntil { shows(hasText(text(SharedRes.strings.lightstick__choose_seat_num))) })
            assertTrue(compose.runUntil { shows(SemanticsMatcher.keyIsDefined(SemanticsActions.Collapse)) })
            // A name that no stick has keeps the scan running, so one active scan can be counted
            // before the sheet is closed.
            LightStickHelper.pairingForConcert("A-STICK-NOT-IN-RANGE", colorId)
            val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
            assertEquals(1, scanner.activeScans.size)
            compose.onNodeWithContentDescription("close").performClick()
            // Once the sheet reports Expand, it has collapsed, and the scanner must have no active
            // scans left.
            assertTrue(compose.runUntil { shows(SemanticsMatcher.keyIsDefined(SemanticsActions.Expand)) })
            assertEquals(0, scanner.activeScans.size)
        }
    }

    @Test
    fun disconnectDropsTheStickAndClearsTheStore() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            runBlocking {
                // The seat and the stick name are stored before anything is composed, so the card
                // shows the seat string and its tap leads to the disconnect prompt.
                context.storeSeat("e1001", seat)
                context.dataStore.edit { it[stringPreferencesKey("e1001")] = StandInStick.NAME }
            }
            connectTheStick(scenario)
            tap(createSeatString("A", "A1", "1", "1", "1"))
            tap(text(SharedRes.strings.common__btn_confirm))

            // Confirming the disconnect empties the whole store, not only the "e1001" key.
            assertTrue(compose.runUntil { runBlocking { context.dataStore.data.first() }.asMap().isEmpty() })
            assertTrue(compose.runUntil { !shadowOf(StandInStick.gatt).isConnected })
            assertNull(client.currentDevice)
            // With the stick gone, the card falls back to the pairing title.
            assertTrue(shows(hasText(text(SharedRes.strings.lightstick__pairing_title))))
        }
    }

    @Test
    fun theSticksQRCodeAnswerReachesTheListeners() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            connectTheStick(scenario)
            val code = askForTheQRCode()
            // The code reaches the listener as hex text of the stick's raw bytes, and the helper
            // also keeps it in latestQRCode.
            assertEquals(StandInStick.hex(StandInStick.qrCode), code)
            assertEquals(code, LightStickHelper.latestQRCode)
        }
    }

    @Test
    fun aWriteTheStackRefusesRightAfterConnectingHoldsUpNoLaterWrite() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            // Asked for as soon as the stick is reported connected, its descriptors still being written, the code is refused.
            val atConnect: (StickDeviceState?) -> Unit = { if (it == StickDeviceState.STICKDEVICE_STATE_CONNECTED) client.getQRCode() }
            LightStickHelper.registerOnStickDeviceStateUpdate(atConnect)
            connectTheStick(scenario)
            LightStickHelper.unregisterOnStickDeviceStateUpdate(atConnect)
            // That early request never reached StandInStick, yet the request made afterwards still
            // gets its answer, as the next assertion checks.
            assertTrue(StandInStick.writes.isEmpty())
            assertEquals(StandInStick.hex(StandInStick.qrCode), askForTheQRCode())
        }
    }

    @Test
    fun aBatchSentWhileTheLastOnesLastWriteAwaitsItsReplyIsRefusedAsBusyAndThenGoesOutWhole() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            connectTheStick(scenario)
            val states = mutableListOf<StickDeviceState?>()
            val onState: (StickDeviceState?) -> Unit = { states += it }
            LightStickHelper.registerOnStickDeviceStateUpdate(onState)
            client.eraseZCCode()
            // Runs main-looper tasks one at a time, at most 50, until four erases have reached the
            // stick. This stops while the last erase's reply is still pending, so the next batch
            // is sent into a busy client.
            repeat(50) { if (StandInStick.erases < 4) shadowOf(Looper.getMainLooper()).runOneTask() }
            client.setZCCodeWithData(StickClient.hex2Byte(colorId))
            // The batch sent while busy is refused with BUSY. The completed send observed is the
            // erase's, and only four writes are on record.
            assertTrue(compose.runUntil { StickDeviceState.STICKDEVICE_STATE_COMMAND_SEND_COMPLETE in states })
            assertTrue(StickDeviceState.STICKDEVICE_STATE_BUSY in states)
            assertEquals(4, StandInStick.writes.size)
            // Sent again once the client is free, the batch goes through and the stick ends up
            // holding the full table.
            client.setZCCodeWithData(StickClient.hex2Byte(colorId))
            assertTrue(compose.runUntil { StandInStick.tableHolds != null })
            LightStickHelper.unregisterOnStickDeviceStateUpdate(onState)
            assertArrayEquals(StickClient.hex2Byte(colorId), StandInStick.tableHolds)
        }
    }

    @Test
    fun aScanReportsTheStickToADelegateAssignedDirectly() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { client.bindActivity(it); client.delegate = it }
            assertEquals(listOf(StandInStick.NAME), scan()?.map { it.stickName })
        }
    }

    @Test
    fun aStickIsFoundAndPairedAgainAfterItsDisconnect() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { it.tryInitCynerexLib() }
            for (round in 1..2) {
                LightStickHelper.pairingForConcert(StandInStick.NAME, colorId)
                // StandInStick's erase count is not reset between rounds, so round 2 waits for 8
                // erases, which proves that a second full pairing took place.
                assertTrue("round $round", compose.runUntil(20) { StandInStick.erases == 4 * round && StandInStick.tableHolds != null })
                LightStickHelper.disconnectAll()
                // Disconnecting and stopping the scan between rounds means round 2 has to find the
                // stick by a new scan.
                client.stopScan()
            }
        }
    }

    @Test
    fun seatOptionsAreEachPartsDistinctValuesInFirstSeenOrder() {
        // getSeatOption gives each seat part's distinct values in first-seen order. A null part
        // becomes "", so the fourth seat adds "" to gates and to numbers, while its A1, 1 and 1
        // are already present. Seat 10 and seat 11 share B, B1, 3 and 5, so those lists gain only
        // one entry, and numbers come out as 10, 1, 11, "".
        val options = LightStickPairViewModel().getSeatOption(listOf(
            Seat("B", "B1", "3", "5", "10"), Seat("A", "A1", "1", "1", "1"), Seat("B", "B1", "3", "5", "11"), Seat(null, "A1", "1", "1", null)
        ))
        assertEquals(listOf("B", "A", ""), options.gates)
        assertEquals(listOf("B1", "A1"), options.zones)
        assertEquals(listOf("3", "1"), options.aisles)
        assertEquals(listOf("5", "1"), options.rows)
        assertEquals(listOf("10", "1", "11", ""), options.number)
    }

    @Test
    fun hex2ByteReadsEachPairOfDigitsAndRefusesOthers() {
        // Each two-digit pair becomes one signed byte, and lowercase digits are accepted: FF gives
        // -1, a5 gives -91, 12 gives 0x12.
        assertArrayEquals(byteArrayOf(0, -1, -91, 0x12), StickClient.hex2Byte("00FFa512"))
        // The colour id must have 2336 hex digits, so it decodes to 1168 bytes.
        assertEquals(2336 / 2, StickClient.hex2Byte(colorId).size)
        // A pair that is not hex is rejected with NumberFormatException rather than skipped.
        assertTrue(runCatching { StickClient.hex2Byte("0G") }.exceptionOrNull() is NumberFormatException)
    }

    @Test
    fun aReplyIsOkOnlyWithA5AndAnA3ReplyCarriesTheQRCode() {
        val states = mutableListOf<StickDeviceState?>()
        var qr: ByteArray? = null
        val device = StickDevice().apply {
            delegate = object : StickDeviceDelegate {
                override fun stickDeviceDidUpdateState(state: StickDeviceState?) { states += state }
                override fun stickDeviceReturnQRCode(data: ByteArray?) { qr = data }
            }
        }
        // Only the characteristic's value is read by the callback here, so a random UUID and a
        // null gatt are enough.
        val reply = BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_READ, 0)
        // The four replies go in this order: first byte 0xA1 with second byte 0xA5 counts as OK,
        // and 0xA1 followed by 0 counts as an error. A single byte counts as an error. First byte
        // 0xA3 with 0xA5 counts as OK and carries data.
        for (value in listOf(byteArrayOf(0xA1.toByte(), 0xA5.toByte()), byteArrayOf(0xA1.toByte(), 0), byteArrayOf(0x4F), byteArrayOf(0xA3.toByte(), 0xA5.toByte(), 7, 8))) {
            reply.value = value
            device.deviceCallback.onCharacteristicRead(null, reply, 0)
        }
        assertEquals(listOf(StickDeviceState.STICKDEVICE_STATE_COMMAND_RES_OK, StickDeviceState.STICKDEVICE_STATE_COMMAND_RES_ERROR,
            StickDeviceState.STICKDEVICE_STATE_COMMAND_RES_ERROR, StickDeviceState.STICKDEVICE_STATE_COMMAND_RES_OK), states)
        // The QR bytes are what follows the two header bytes, padded with zeros to 18 bytes: 7 and
        // 8, then 16 zeros.
        assertArrayEquals(byteArrayOf(7, 8) + ByteArray(16), qr)
    }
}
