package com.gallelio.makealive.android.ui.landing

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import com.cynerex.CynerexBleLib.CynerexBleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
class StopScanAndCollapseSheet(
    private val scope: CoroutineScope,
    private val bottomSheetScaffoldState: BottomSheetScaffoldState
) : () -> Unit {
    override fun invoke() {
        // The collapse animation runs in a coroutine, so stopScan below is called without waiting
        // for the sheet to finish collapsing.
        scope.launch { bottomSheetScaffoldState.bottomSheetState.collapse() }
        CynerexBleManager.shared.stickClient.stopScan()
    }
}
