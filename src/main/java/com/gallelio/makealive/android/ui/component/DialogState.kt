/*
 * Two fixed dialog outcomes; because the class is sealed, an exhaustive when needs no else branch.
 */
package com.gallelio.makealive.android.ui.component

sealed class DialogState {
    object Success : DialogState()
    object Failure : DialogState()
}
