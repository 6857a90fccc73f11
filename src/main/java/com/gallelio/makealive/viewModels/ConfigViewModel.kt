/*
 * Checks whether the running app version is permitted by the remote configuration and publishes
 * the result as ConfigState. getConfig marks the state as loading, fetches on defaultDispatcher,
 * then writes the outcome back on mainDispatcher, so every state update after the fetch happens on
 * the main dispatcher.
 */
package com.gallelio.makealive.viewModels

import com.test.viudemo.SharedRes
import com.gallelio.makealive.defaultDispatcher
import com.gallelio.makealive.mainDispatcher
import com.gallelio.makealive.remotes.Configuration
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfigViewModel() : PlatformViewModel<ConfigState>() {
    override fun onStop() {
    }

    override fun getInitialState() = ConfigState.initialState()


    fun getConfig(version: String) {

        _state = _state.copy(loading = true, error = null)
        CoroutineScope(defaultDispatcher).launch {
            try {
                val config = Configuration().getConfig()
                // A missing allowed_versions list counts as not allowed; the match is exact, so
                // "1.2" does not match "1.2.0".
                val isAllowed = config.allowed_versions?.contains(version) ?: false

                withContext(mainDispatcher) {
                    _state =
                        _state.copy(
                            loading = false,
                            isAllowedVersion = isAllowed,
                            downloadUrl = config.download)
                }
            } catch (e: Throwable) {
                // Written on the main dispatcher too, as the success path writes it.
                withContext(mainDispatcher) {
                    // Only loading and error change here, so isAllowedVersion and downloadUrl keep
                    // their earlier values.
                    _state =
                        _state.copy(
                            loading = false, error = getString(Locale, SharedRes.strings.error__E0001))
                }
            }
        }
    }
}
