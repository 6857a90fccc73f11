package com.gallelio.makealive.android.ui.lightStick

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.cynerex.CynerexBleLib.CynerexBleManager
import com.cynerex.CynerexBleLib.CynerexConf.StickDeviceState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.LightStickHelper
import com.gallelio.makealive.android.MainActivity
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.getActivity
import com.gallelio.makealive.android.ui.component.DialogState
import com.gallelio.makealive.android.ui.component.MakeALiveDialog
import com.gallelio.makealive.android.ui.landing.dataStore
import com.gallelio.makealive.android.ui.theme.Secondary_100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.models.Seat
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.event.LightStickPairViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The sheet that pairs a light stick to the user's seat for one event. Once it is expanded it checks Bluetooth (an
 * adapter, switched on, the permissions granted; again on every resume) and binds the BLE library; when no stick
 * is stored for the event it asks for the stick's device name and the event's seats. Confirm asks for the chosen
 * seat's colour table and stores the seat; LightStickHelper then scans, connects the named stick, erases it and
 * writes the table. When the table is written the stick is stored under the event id, the sheet says connected and
 * closes.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun LightStickBluetoothPairingPopup(
    eventId: String,
    eventName: String,
    eventDate: String,
    isExpanded: Boolean,
    onClose: () -> Unit,
    viewModel: LightStickPairViewModel
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    val state = viewModel.state.value
    val shouldCheckLightStickConnection = remember(eventId) { mutableStateOf(false) }
    val permissionState = rememberMultiplePermissionsState(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        else listOf(Manifest.permission.ACCESS_FINE_LOCATION)
    )
    var bluetoothMessage by remember { mutableStateOf<String?>(null) }
    var bluetoothReady by remember { mutableStateOf(false) }
    var isPairing by remember { mutableStateOf(false) }
    var isStickConnected by remember { mutableStateOf(false) }
    var pairingMessage by remember(eventId) { mutableStateOf<String?>(null) }
    var gate by remember(eventId) { mutableStateOf<String?>(null) }
    var zone by remember(eventId) { mutableStateOf<String?>(null) }
    var aisle by remember(eventId) { mutableStateOf<String?>(null) }
    var row by remember(eventId) { mutableStateOf<String?>(null) }
    var seat by remember(eventId) { mutableStateOf<String?>(null) }
    val expanded by rememberUpdatedState(isExpanded)
    val currentEventId by rememberUpdatedState(eventId)

    // No adapter, Bluetooth off or no permission each have their message; only a usable Bluetooth binds the library.
    fun checkBluetooth() {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
        bluetoothMessage = when {
            adapter == null -> getString(Locale, SharedRes.strings.lightstick__device_no_bluetooth)
            !adapter.isEnabled -> getString(Locale, SharedRes.strings.lightstick__device_bluetooth_not_enabled)
            !permissionState.allPermissionsGranted -> getString(Locale, SharedRes.strings.lightstick__device_no_permission)
            else -> null
        }
        bluetoothReady = bluetoothMessage == null
        if (bluetoothReady) {
            (context.getActivity() as MainActivity).tryInitCynerexLib()
        }
    }

    // The permissions are asked for once per opening; the answer comes back with the next resume.
    LaunchedEffect(isExpanded) {
        if (isExpanded) checkBluetooth()
        if (isExpanded && !permissionState.allPermissionsGranted) permissionState.launchMultiplePermissionRequest()
    }

    // Bluetooth or the permissions may have been changed in the system's settings while the app was away.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && expanded) checkBluetooth()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    LaunchedEffect(eventId, isExpanded && bluetoothReady) {
        if (!isExpanded || !bluetoothReady || eventId.isEmpty()) return@LaunchedEffect
        viewModel.getSeat(eventId)
        // distinctUntilChanged stops repeated null emissions from refetching the device name. Only a missing stored
        // light stick triggers a fetch and a connection check; non-null values are ignored.
        context.dataStore.data.map { it[stringPreferencesKey(eventId)] }.distinctUntilChanged().collect {
            if (it == null) {
                Timber.d(eventId)
                viewModel.getLightStickDeviceName(eventId)
                shouldCheckLightStickConnection.value = true
            }
        }
    }

    // The stick's progress: connected, then the erase batch and the colour table each end with SEND_COMPLETE; the
    // table's end (isSettingTargetZCCode) is the pairing's end.
    DisposableEffect(Unit) {
        val onDeviceState: (StickDeviceState?) -> Unit = { deviceState ->
            if (isPairing) when (deviceState) {
                StickDeviceState.STICKDEVICE_STATE_CONNECTED -> isStickConnected = true
                StickDeviceState.STICKDEVICE_STATE_COMMAND_SEND_COMPLETE -> if (LightStickHelper.isSettingTargetZCCode) {
                    isPairing = false
                    val eventIdPaired = currentEventId
                    val deviceName = LightStickHelper.targetDeviceName.orEmpty()
                    scope.launch {
                        context.dataStore.edit { it[stringPreferencesKey(eventIdPaired)] = deviceName }
                        pairingMessage = getString(Locale, SharedRes.strings.lightstick__connected_title)
                        shouldCheckLightStickConnection.value = false
                        delay(1500)
                        onClose()
                    }
                }
                StickDeviceState.STICKDEVICE_STATE_COMMAND_RES_ERROR -> {
                    isPairing = false
                    pairingMessage = getString(Locale, SharedRes.strings.error__light_stick_write_fail)
                }
                StickDeviceState.STICKDEVICE_STATE_ERROR, StickDeviceState.STICKDEVICE_STATE_DISCONNECTED -> {
                    isPairing = false
                    pairingMessage = getString(Locale, SharedRes.strings.error__light_stick_connect_fail)
                }
                else -> {}
            }
        }
        LightStickHelper.registerOnStickDeviceStateUpdate(onDeviceState)
        onDispose { LightStickHelper.unregisterOnStickDeviceStateUpdate(onDeviceState) }
    }

    // A stick that is never found, or never finishes, ends the pairing with its message.
    LaunchedEffect(isPairing) {
        if (!isPairing) return@LaunchedEffect
        delay(30_000)
        if (isPairing) {
            isPairing = false
            CynerexBleManager.getShared().stickClient.stopScan()
            pairingMessage = getString(
                Locale,
                if (isStickConnected) SharedRes.strings.error__light_stick_timeout else SharedRes.strings.error__light_stick_not_found
            )
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Secondary_100)
            .padding(15.dp)
    ) {
        Row(verticalAlignment = Alignment.Top) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = eventName, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = roboto)
                Text(text = eventDate, color = Color.White, fontSize = 14.sp, fontFamily = roboto)
            }
            IconButton(onClick = onClose) {
                Image(
                    painter = painterResource(R.drawable.icon_close),
                    contentDescription = "close"
                )
            }
        }
        Spacer(modifier = Modifier.height(15.dp))

        val message = bluetoothMessage ?: pairingMessage
        if (message != null) {
            Text(text = message, color = Color.White, fontSize = 14.sp, fontFamily = roboto)
            Spacer(modifier = Modifier.height(15.dp))
        }
        if (bluetoothMessage == null && shouldCheckLightStickConnection.value) {
            Text(
                text = getString(Locale, SharedRes.strings.lightstick__choose_seat_num),
                color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold, fontFamily = roboto
            )
            val seats = state.seats
            SeatPicker(getString(Locale, SharedRes.strings.lightstick__gate), seats?.gates.orEmpty(), gate) { gate = it }
            SeatPicker(getString(Locale, SharedRes.strings.lightstick__zone), seats?.zones.orEmpty(), zone) { zone = it }
            SeatPicker(getString(Locale, SharedRes.strings.lightstick__aisle), seats?.aisles.orEmpty(), aisle) { aisle = it }
            SeatPicker(getString(Locale, SharedRes.strings.lightstick__row), seats?.rows.orEmpty(), row) { row = it }
            SeatPicker(getString(Locale, SharedRes.strings.lightstick__seat), seats?.number.orEmpty(), seat) { seat = it }
            Spacer(modifier = Modifier.height(15.dp))
            Button(
                onClick = {
                    val chosen = Seat(gate, zone, aisle, row, seat)
                    isPairing = true
                    isStickConnected = false
                    pairingMessage = null
                    scope.launch {
                        // Stored under this eventId, as chosen.
                        context.storeSeat(eventId = eventId, seat = chosen)
                        viewModel.getColorId(gate!!, zone!!, aisle!!, row!!, seat!!)
                        val result = snapshotFlow { viewModel.state.value }.first { !it.loading }
                        val deviceName = result.lightStickDeviceName
                        if (result.error == null && result.colorId != null && deviceName != null) {
                            LightStickHelper.pairingForConcert(deviceName, result.colorId)
                        } else {
                            isPairing = false
                        }
                    }
                },
                enabled = !isPairing && state.lightStickDeviceName != null &&
                    listOf(gate, zone, aisle, row, seat).all { it != null },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.White)
            ) {
                Text(
                    text = getString(Locale, SharedRes.strings.common__btn_confirm),
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto,
                    lineHeight = 24.sp
                )
            }
        }
    }

    state.error?.let {
        MakeALiveDialog(
            title = getString(Locale, SharedRes.strings.error__attention),
            text = it,
            buttonTxt = getString(Locale, SharedRes.strings.common__btn_confirm),
            onClick = { viewModel.dismissError() },
            onDismissRequest = { viewModel.dismissError() },
            state = DialogState.Failure,
        )
    }
}

/**
 * One part of the seat: the label, then each option as "label value", the chosen one outlined.
 */
@Composable
private fun SeatPicker(
    label: String,
    options: List<String>,
    selected: String?,
    optionLabel: (String) -> String = { it },
    onSelect: (String) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        for (option in options) {
            TextButton(
                onClick = { onSelect(option) },
                modifier = Modifier.border(
                    width = 1.dp,
                    color = if (option == selected) Color.White else Color.White.copy(alpha = 0.3f),
                    shape = RoundedCornerShape(4.dp)
                )
            ) {
                Text(text = "$label ${optionLabel(option)}", color = Color.White, fontSize = 14.sp, fontFamily = roboto)
            }
        }
    }
}

/**
 * The seat stored for the event: its five parts under "<eventId>_gate", "_zone", "_aisle", "_row" and "_seat". A
 * seat is only emitted when every part of it has been stored; emits on every preferences change, including changes
 * to unrelated keys, so downstream may see repeated equal values.
 */
fun getSeatFromDS(context: Context, eventId: String): Flow<Seat?> = context.dataStore.data.map { value ->
    val gate = value[stringPreferencesKey("${eventId}_gate")]
    val zone = value[stringPreferencesKey("${eventId}_zone")]
    val aisle = value[stringPreferencesKey("${eventId}_aisle")]
    val row = value[stringPreferencesKey("${eventId}_row")]
    val seat = value[stringPreferencesKey("${eventId}_seat")]
    if (gate != null && zone != null && aisle != null && row != null && seat != null) {
        Seat(gate = gate, zone = zone, aisle = aisle, c_row = row, number = seat)
    } else {
        // If any one of the five parts is missing, null is emitted, even when the other four are present.
        null
    }
}

internal suspend fun Context.storeSeat(eventId: String, seat: Seat) {
    dataStore.edit {
        it[stringPreferencesKey("${eventId}_gate")] = seat.gate.orEmpty()
        it[stringPreferencesKey("${eventId}_zone")] = seat.zone.orEmpty()
        it[stringPreferencesKey("${eventId}_aisle")] = seat.aisle.orEmpty()
        it[stringPreferencesKey("${eventId}_row")] = seat.c_row.orEmpty()
        it[stringPreferencesKey("${eventId}_seat")] = seat.number.orEmpty()
    }
}

/**
 * The seat as the event card shows it: the section (gate, zone and aisle), then row and seat, e.g. "A-A1-1 1-1".
 */
fun createSeatString(gate: String, zone: String, aisle: String, row: String, number: String): String =
    "$gate-$zone-$aisle $row-$number"
