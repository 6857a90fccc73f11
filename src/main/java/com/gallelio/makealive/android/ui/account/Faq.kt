/*
 * Shows the FAQ screen as a black column, with a top bar whose back action calls navUp and a
 * WebView below it.
 */
package com.gallelio.makealive.android.ui.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.component.ActionTopAppBar
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.MakeALiveConfig
import com.gallelio.makealive.util.getString

@Composable
fun FaqScreen(
    navUp: () -> Unit,
) {
    Column(
        modifier = Modifier.background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        ActionTopAppBar(navUp, Locale.getString(SharedRes.strings.faq__title))

        // The FAQ address from MakeALiveConfig is passed as the url query parameter of the Google
        // Docs viewer in embedded mode, and the viewer renders that document inside the WebView.
        val state = rememberWebViewState("https://docs.google.com/gview?embedded=true&url=" + MakeALiveConfig.faq)

        WebView(state)
    }
}
