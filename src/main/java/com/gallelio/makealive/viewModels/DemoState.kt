/*
 * Immutable demo login screen state, replaced through copy on every change.
 */
package com.gallelio.makealive.viewModels

data class DemoState(
    val emailError: String?,
    val loginError: String?,
    val email: String,
    val loading: Boolean,
    val loginSuccess: Boolean,
    val loginBtnEnable: Boolean,
    val data: List<DemoData>
): AbstractState() {

    companion object {
        /**
         * Starts error-free, with an empty email and login disabled.
         */
        fun initialState(): DemoState = DemoState(null, null, "", false, false, false, emptyList())
    }
}
