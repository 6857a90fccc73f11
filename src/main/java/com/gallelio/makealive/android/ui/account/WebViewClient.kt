/*
 * Sends links out of the web view: each requested URL becomes an ACTION_VIEW intent, which is
 * wrapped in a chooser and started from the held context.
 */
package com.gallelio.makealive.android.ui.account

import android.content.Context
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.google.accompanist.web.AccompanistWebViewClient

import timber.log.Timber

class WebViewClient(val context: Context) : AccompanistWebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // Hand every link over to an external browser.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = request?.url
        Timber.d(request?.url.toString())
        val chooser = Intent.createChooser(intent, "Select a browser")
        context.startActivity(chooser)

        // Returning true tells the web view not to load the URL itself.
        return true
    }
}
