/*
 * Version-check screen state; initialState starts as loading with the version treated as allowed
 * and no URL or error.
 */
package com.gallelio.makealive.viewModels

data class ConfigState(
    val loading: Boolean,
    val isAllowedVersion: Boolean,
    val downloadUrl: String?,
    val error: String?
): AbstractState() {

    companion object {
        fun initialState(): ConfigState {
            return ConfigState(true, true, null, null)
        }
    }

}
