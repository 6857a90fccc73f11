/*
 * Hands the application context to LocalStorageKMM and Locale, then calls Locale.setInitLang, so
 * the context is set before that call.
 */
package com.gallelio.makealive.android

import android.app.Application
import com.gallelio.makealive.util.LocalStorageKMM
import com.gallelio.makealive.util.Locale
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        LocalStorageKMM.setContext(this)
        Locale.setContext(this)
        Locale.setInitLang()
    }
}
