/*
 * Shows the terms and conditions like the privacy screen, but the address in MakeALiveConfig.tnc
 * is passed as the url parameter of a viewer page, so the web view renders the file through that
 * page instead of loading it directly.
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
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.util.MakeALiveConfig

@Composable
fun TncScreen(navUp: () -> Unit) {
    Column(
        modifier = Modifier
            .background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Same top bar as the privacy screen, with the terms title; navUp goes to the bar
        // unchanged.
        ActionTopAppBar(navUp, Locale.getString(SharedRes.strings.common__t_and_c))


        // The document is shown through the Google Docs viewer.
        WebView(
            state = rememberWebViewState(url = "https://docs.google.com/gview?embedded=true&url=${MakeALiveConfig.tnc}"),
        )
    }
}
