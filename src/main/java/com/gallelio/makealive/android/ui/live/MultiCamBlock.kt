/*
 * Renders a full-width bar that centers two CameraBtn toggles, main camera then side camera, so
 * the user can switch the live view. Which button is highlighted comes only from selectedView.
 * Taps are forwarded unchanged to onMainCamClick or onSideCamClick, so the caller must update
 * selectedView for the highlight to move.
 */
package com.gallelio.makealive.android.ui.live

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.theme.Secondary_70
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

@Composable
fun MultiCamBlock(
    modifier: Modifier,
    selectedView: CamViews,
    isFullScreen: Boolean,
    onMainCamClick: () -> Unit,
    onSideCamClick: () -> Unit
) {
    // The incoming modifier parameter is not applied; the row always fills the width. The
    // background is near-opaque black outside full screen and Secondary_70 in full screen.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isFullScreen.not()) Color.Black.copy(0.9f) else Secondary_70),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Selection is an equality check on selectedView. For example, MAIN makes this button
        // selected and disabled while the side button stays tappable. A value matching neither
        // MAIN nor SIDE leaves both buttons enabled and unhighlighted.
        CameraBtn(
            modifier = Modifier.padding(vertical = 7.dp),
            title = getString(Locale, SharedRes.strings.live_streaming__main_cam),
            selected = selectedView == CamViews.MAIN,
            onClick = onMainCamClick
        )
        // The 5dp gap keeps the two buttons apart inside the centered row.
        Spacer(Modifier.width(5.dp))
        // Both labels are resolved at each recomposition through getString with the shared Locale.
        CameraBtn(
            modifier = Modifier.padding(vertical = 7.dp),
            title = getString(Locale, SharedRes.strings.live_streaming__side_cam),
            selected = selectedView == CamViews.SIDE,
            onClick = onSideCamClick
        )
    }
}
