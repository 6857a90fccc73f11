package com.gallelio.makealive.android.ui.splash

/**
 * Names by which tests and tools find the splash's parts on screen.
 */
object Tags {
    object Splash {
        const val Container = "SplashContainer"
    }
}
