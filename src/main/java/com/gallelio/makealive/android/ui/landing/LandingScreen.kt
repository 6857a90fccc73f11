/*
 * Shows the landing screen: a list of events, a bottom sheet for pairing a light stick, and a
 * dialog that asks before disconnecting one. While the sheet is collapsed, it also shows the
 * current live ticket and the bottom navigation. When the screen opens, it loads the event list
 * and the ticket orders once, then redraws from the state of three view models. A preferences
 * DataStore named "lightstick" is shared state: the flow helpers here read light stick values
 * keyed by event id, and disconnect wipes the whole store.
 */
package com.gallelio.makealive.android.ui.landing

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.cynerex.CynerexBleLib.CynerexBleManager
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.LightStickHelper
import com.gallelio.makealive.android.bottomContentPadding
import com.gallelio.makealive.isLoginState
import com.gallelio.makealive.android.ui.animation.LineBg
import com.gallelio.makealive.android.ui.animation.Loader
import com.gallelio.makealive.android.ui.component.DialogState
import com.gallelio.makealive.android.ui.component.BoughtTicket
import com.gallelio.makealive.android.ui.component.EventItem
import com.gallelio.makealive.android.ui.component.MakeALiveBottomNavigation
import com.gallelio.makealive.android.ui.component.MakeALiveDialog
import com.gallelio.makealive.android.ui.component.ViuTopAppBar
import com.gallelio.makealive.android.ui.lightStick.LightStickBluetoothPairingPopup
import com.gallelio.makealive.android.ui.lightStick.createSeatString
import com.gallelio.makealive.android.ui.lightStick.getSeatFromDS
import com.gallelio.makealive.android.ui.theme.TopBarDivider
import com.gallelio.makealive.models.TicketOrder
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.event.EventListViewModel
import com.gallelio.makealive.viewModels.event.LightStickPairViewModel
import com.gallelio.makealive.viewModels.profile.TicketViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * One preferences store per process through the delegate. getLightStickFromDs and disconnect both
 * use this same store, so clearing it affects every event's entry.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "lightstick"
)

/**
 * The popup fields and the disconnect flag below live only in this composition. A pair click fills
 * the popup fields before it expands the sheet, so the sheet always opens on the event that was
 * tapped.
 */
@ExperimentalMaterialApi
@Composable
fun LandingScreen(
    navController: NavController,
    navToLive: (id: String) -> Unit,
    navToCart: () -> Unit,
    navEventDetail: (id: String) -> Unit,
    viewModel: EventListViewModel = viewModel(),
    tktViewModel: TicketViewModel = viewModel(),
    lightStickViewModel: LightStickPairViewModel = viewModel()
) {
    // The event list, the loading flag and the error used further down are all read from this one
    // snapshot.
    val eventListState = viewModel.state.value
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
    )
    // Collecting this as state means a change in login status redraws each EventItem, which
    // receives isLogin.
    val isLogin = isLoginState().collectAsState().value

    // The id, name and date start as empty strings and are replaced only in onPairClick. The
    // pairing popup receives whatever was last set, even after the sheet has collapsed.
    var popupEventId by remember { mutableStateOf(value = "") }
    var popupEventName by remember { mutableStateOf(value = "") }
    var popupEventDate by remember { mutableStateOf(value = "") }

    // While this is true, the confirmation AlertDialog further down is shown. Dismissing the
    // dialog or confirming it resets the flag.
    var showDisconnectLightStickDialog by remember { mutableStateOf(value = false) }

    // The key is a constant, so this runs once when the screen enters composition and not on every
    // recomposition. Leaving the screen and returning starts the loads again.
    LaunchedEffect(key1 = true) {
        viewModel.getEventList()
        tktViewModel.getTicketOrders()
    }

    // With sheetPeekHeight at 0.dp, the collapsed sheet takes no visible space. It appears only
    // after expand() is called from a pair click.
    BottomSheetScaffold(
        sheetContent = {
            LightStickBluetoothPairingPopup(
                popupEventId,
                popupEventName,
                popupEventDate,
                scaffoldState.bottomSheetState.isExpanded,
                {
                    // collapse() is a suspend animation, so it has to run in the remembered scope
                    // rather than directly in the callback; stopScan is called without waiting for
                    // the sheet to finish collapsing.
                    coroutineScope.launch {
                        scaffoldState.bottomSheetState.collapse()
                    }
                    CynerexBleManager.getShared().stickClient.stopScan()
                },
                lightStickViewModel
            )
        },
        scaffoldState = scaffoldState,
        topBar = {
            ViuTopAppBar(
                hasNewItem = false,
                onCartClick = { navToCart() }
            )
        },
        sheetPeekHeight = 0.dp,
        backgroundColor = Color.Black
    ) { padding ->
        Box(modifier = Modifier.padding(padding), contentAlignment = Alignment.TopStart) {
            // The background is placed first in the Box, so the divider and the list are drawn on
            // top of it.
            LineBg(Modifier.fillMaxHeight())
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopStart),
                color = TopBarDivider,
                thickness = 1.dp
            )
            LazyColumn {
                items(eventListState.events) { event ->
                    EventItem(
                        event = event,
                        context = context,
                        isLogin = isLogin,
                        onClick = navEventDetail,
                        onPairClick = { id, name, date ->
                            popupEventId = id
                            popupEventName = name
                            popupEventDate = date
                            coroutineScope.launch {
                                // expand() is a suspend animation, so it runs in the remembered
                                // scope. The popup fields above are already set by the time it
                                // starts.
                                scaffoldState.bottomSheetState.expand()
                            }
                        },
                        onDisconnectClick = { showDisconnectLightStickDialog = true }
                    )
                }
                // The last event clears the live ticket block and the bottom navigation.
                item {
                    Spacer(modifier = Modifier.height(80.dp))
                }
                item {
                    // This second spacer adds the shared bottom padding on top of the fixed 80.dp
                    // one.
                    Spacer(modifier = Modifier.height(bottomContentPadding))
                }
            }
            // The live ticket block and the navigation bar are shown only while the sheet is
            // collapsed, so they do not sit under the pairing popup.
            if (scaffoldState.bottomSheetState.isCollapsed) {
                Column(
                    modifier = Modifier.align(Alignment.BottomStart),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // When there is no current live ticket, the column holds only the navigation
                    // bar. A tap on the ticket opens the live screen using that ticket's event id.
                    tktViewModel.state.value.currentLiveTicket?.let {
                        LiveCurrentTktBlock(
                            Modifier,
                            it,
                            { navToLive(it.event._id) }
                        )
                    }

                    MakeALiveBottomNavigation(navController = navController)
                }
            }
        }
    }

    // The confirm button starts the disconnect in a coroutine and closes the dialog straight away,
    // without waiting for the disconnect to finish.
    if (showDisconnectLightStickDialog) {
        AlertDialog(
            onDismissRequest = { showDisconnectLightStickDialog = false },
            buttons = {
                Button(
                    onClick = {
                        coroutineScope.launch {
                            lightStickViewModel.disconnect(context)
                        }
                        showDisconnectLightStickDialog = false
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(15.dp)
                )
                {
                    Text(text = Locale.getString(SharedRes.strings.common__btn_confirm))
                }
            },
            text = {
                Text(text = Locale.getString(SharedRes.strings.lightstick__disconnect_confirm))
            }
        )
    }
    // The overlay is declared after the scaffold, so it covers the whole screen with 80% black
    // while the events load.
    if (eventListState.loading) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.80f)),
            contentAlignment = Alignment.Center
        ) {
            Loader()
        }
    }
    // The confirm button and a dismiss both go through viewModel.dismissError().
    eventListState.error?.let {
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
 * Renders the ticket's poster, name and event time. The clickable modifier is placed on the Box
 * around BoughtTicket, so a tap anywhere on the block triggers onLiveClick.
 */
@Composable
fun LiveCurrentTktBlock(
    modifier: Modifier,
    currentTkt: TicketOrder,
    onLiveClick: () -> Unit
) {
    Box(modifier = modifier.clickable { onLiveClick() }, contentAlignment = Alignment.TopStart) {
        BoughtTicket(
            thumbnail = currentTkt.event.poster,
            title = currentTkt.event.eventName,
            date = currentTkt.eventDate.getEventTimeDisplay(),
        )
    }
}

/**
 * The event id is the preference key. The result is null when nothing is stored for that event.
 */
fun getLightStickFromDs(context: Context, eventId: String): Flow<String?> {
    // Emits again after every change to the store, including changes to other events' keys.
    return context.dataStore.data.map {
        it[stringPreferencesKey(eventId)]
    }
}

/**
 * Builds a seat string from the stored seat for this event. The result is null when no seat is
 * stored or when any of gate, zone, aisle, c_row or number is null. For example, a stored seat
 * with a gate but no number maps to null.
 */
fun getSeatStringFromDs(context: Context, eventId: String): Flow<String?> {
    return getSeatFromDS(context, eventId).map { value ->
        if (value?.gate != null && value.zone != null && value.aisle != null && value.c_row != null && value.number != null) {
            createSeatString(value.gate, value.zone, value.aisle, value.c_row, value.number)
        } else null
    }
}

/**
 * Resets the light stick view model, drops the stick's connection and clears the datastore: every stored key is
 * removed, not only this event's.
 */
suspend fun LightStickPairViewModel.disconnect(context: Context) {
    // The view model is reset first, then every stick connection is dropped through
    // LightStickHelper. The stored data is cleared last.
    reset()
    LightStickHelper.disconnectAll()
    // edit suspends until the clear is written, which is why this extension is a suspend function.
    context.dataStore.edit { it.clear() }
}
