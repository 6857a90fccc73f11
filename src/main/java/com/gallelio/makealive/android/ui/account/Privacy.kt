/*
 * Shows the privacy policy in the app: a black column with a top bar holding the localized title,
 * above a web view that loads the address in MakeALiveConfig.privacy_policy.
 */
package com.gallelio.makealive.android.ui.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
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
fun PrivacyScreen(navUp: () -> Unit) {
    var tab by remember { mutableStateOf(DocsType.PICS) }
    Column(
        modifier = Modifier
            .background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is read from the shared string resources through Locale.getString, and navUp
        // is handed to the bar unchanged.
        ActionTopAppBar(navUp, Locale.getString(SharedRes.strings.common__privacy_policy))
        // No client is given, so this web view handles links itself instead of sending them to a
        // browser.
        WebView(
            state = rememberWebViewState(url = MakeALiveConfig.privacy_policy),
        )
    }
}
