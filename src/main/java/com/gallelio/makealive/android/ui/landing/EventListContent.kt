package com.gallelio.makealive.android.ui.landing

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gallelio.makealive.android.ui.component.EventComponent
import com.gallelio.makealive.viewModels.event.EventListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
class EventListContent(
    private val state: EventListState,
    private val context: Context,
    private val isLogin: Boolean,
    private val showDisconnectLightStickDialog: MutableState<Boolean>,
    private val navEventDetail: (String) -> Unit,
    private val scope: CoroutineScope,
    private val popupEventId: MutableState<String>,
    private val popupEventName: MutableState<String>,
    private val popupEventDate: MutableState<String>,
    private val bottomSheetScaffoldState: BottomSheetScaffoldState
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(items = state.events) { event ->
            val isLightStickPaired = getLightStickFromDs(context, event._id).collectAsState(initial = null).value != null
            // The seat is only read once a light stick is stored for this event
            val favoriteSeat = if (isLightStickPaired) getSeatStringFromDs(context, event._id).collectAsState(initial = null).value else null
            // The value passed as isLightStickPaired comes from login state and event pairing
            // availability, not from the stored light stick read above.
            val isLightStickConnected = isLogin && event.availableForPairing
            
            EventComponent(
                isLiveToday = event.isLiveToday(),
                seat = favoriteSeat,
                isLightStickPaired = isLightStickConnected,
                eventName = event.eventName,
                eventPosterUrl = event.poster,
                eventDate = event.eventTimeDisplay,

                onDetailClick = { navEventDetail(event._id) },
                onPopupClick = {
                    popupEventId.value = event._id
                    popupEventName.value = event.eventName
                    popupEventDate.value = event.eventTimeDisplay
                    scope.launch { bottomSheetScaffoldState.bottomSheetState.expand() }
                },
                onDisconnectClick = remember(showDisconnectLightStickDialog) { {
                    showDisconnectLightStickDialog.value = true
                } }
            )
        }
        // Two 16 dp spacers add 32 dp of space after the last event.
        item { Spacer(modifier = Modifier.height(16.dp)) }
        item { Spacer(modifier = Modifier.height(16.dp)) }

    }
}
