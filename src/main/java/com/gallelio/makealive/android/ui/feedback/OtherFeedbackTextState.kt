package com.gallelio.makealive.android.ui.feedback

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Each invoke returns a new empty state, so callers holding separate results never share text.
 */
object OtherFeedbackTextState : () -> MutableState<String> {

    override fun invoke() = mutableStateOf("")
}
