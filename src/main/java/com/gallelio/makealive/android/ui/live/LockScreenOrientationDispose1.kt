package com.gallelio.makealive.android.ui.live

import androidx.compose.runtime.DisposableEffectResult

/**
 * Dispose result with nothing to undo, used when no orientation change was made.
 */
class LockScreenOrientationDispose1: DisposableEffectResult {
    override fun dispose() {}
}
