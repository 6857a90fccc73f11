/*
 * Shows the About Us screen as a black column with a top app bar, whose back action calls navUp
 * and whose title is localized, above a web view that loads the configured about-us address.
 */
package com.gallelio.makealive.android.ui.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.component.ActionTopAppBar
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.MakeALiveConfig
import com.gallelio.makealive.util.getString

@Composable
fun AboutUsScreen(navUp: () -> Unit) {
    Column(
        modifier = Modifier.background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ActionTopAppBar(
            navUp,
            Locale.getString(SharedRes.strings.about_us__title)
        )
        val context = LocalContext.current
        val url = MakeALiveConfig.aboutUs
        // The state is remembered, so recomposition does not reload the page; a different url
        // yields a fresh state and a new load.
        val state = rememberWebViewState(url)
        // Remembering keeps one client instance across recompositions instead of building a new
        // one each time.
        val client = remember { WebViewClient(context) }
        WebView(
            state = state,
            client = client
        )
    }
}
