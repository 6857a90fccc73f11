/*
 * Base for screen view models: subclasses supply an initial state and replace _state, whose setter
 * pushes each value into a Compose MutableState that the UI reads.
 */
package com.gallelio.makealive.viewModels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

abstract class PlatformViewModel<T: AbstractState> : ViewModel() {

    var delegate: ViewModelDelegate? = null

    open val state: MutableState<T> = mutableStateOf(getInitialState())

    // Every assignment is mirrored into the observable Compose state
    internal var _state: T = getInitialState()
        set(value) {
            field = value
            state.value = field
        }

    abstract fun getInitialState(): T
    abstract fun onStop()
}
