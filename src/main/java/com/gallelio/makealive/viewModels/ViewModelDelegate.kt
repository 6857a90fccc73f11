/*
 * Callback contract for receiving a view model's state after it changes.
 */
package com.gallelio.makealive.viewModels

interface ViewModelDelegate {
    fun onStateChanged(state: AbstractState)
}
