/*
 * Shows terms-and-conditions HTML in a modal bottom sheet with a title bar and a close button. The
 * caller owns the sheet state and the close callback. TnCPopup places TnCTopBar above a scrolling
 * column that renders the HTML string, and the bar passes taps straight to onClose.
 */
package com.gallelio.makealive.android.ui.event

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.component.Html
import com.gallelio.makealive.android.ui.theme.Black_70
import com.gallelio.makealive.android.ui.theme.montserrat
import com.gallelio.makealive.android.ui.theme.Secondary_100
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

/**
 * Whether the sheet shows depends only on the caller's state. Nothing here changes that state, so
 * hiding the sheet when the close button is tapped is up to onClose.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TnCPopup(
    state: ModalBottomSheetState,
    tncHtmlString: String,
    onClose: () -> Unit
) {
    // The content lambda is empty, so this call draws only the scrim and the sheet, with no screen
    // content underneath.
    ModalBottomSheetLayout(
        sheetState = state,
        sheetBackgroundColor = Secondary_100,
        scrimColor = Black_70,
        sheetContent = {
            TnCTopBar(onClose)
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState())
            ) {
                // Only this column scrolls; the top bar sits outside it, so the title and close
                // button stay in view while long terms scroll.
                Html(
                    modifier = Modifier.padding(15.dp),
                    text = tncHtmlString
                )
            }
        }
    ) { }
}

@Composable
fun TnCTopBar(onClose: () -> Unit) {
    // SpaceBetween in a full-width row pushes the title to the left edge and the close button to
    // the right.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.padding(15.dp, 18.dp),
            text = Locale.getString(SharedRes.strings.event_detail__t_and_c),
            color = Color.White,
            fontFamily = montserrat,
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp
        )
        // A tap only calls onClose; the bar does not touch the sheet state itself.
        IconButton(onClose) {
            // Accessibility services announce the close image as "close".
            Image(painterResource(R.drawable.icon_close), "close")
        }
    }
}
