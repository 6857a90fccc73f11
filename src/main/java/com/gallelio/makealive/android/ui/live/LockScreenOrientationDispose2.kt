package com.gallelio.makealive.android.ui.live

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.DisposableEffectResult

/**
 * Restores the activity orientation captured before the lock when the effect leaves composition.
 */
class LockScreenOrientationDispose2(
    private val activity: AppCompatActivity,
    private val originalOrientation: Int
) : DisposableEffectResult {
    override fun dispose() {
        activity.requestedOrientation = originalOrientation
    }
}
