package com.gallelio.makealive.android.ui.feedback

import androidx.compose.runtime.MutableState

/**
 * Only ever sets the flag to true; closing the dialog has to reset the same state elsewhere.
 */
class ShowSuccessDialogAction(private val showSuccessDialog: MutableState<Boolean>) :
    () -> Unit {

    override fun invoke() {
        showSuccessDialog.value = true
    }
}
