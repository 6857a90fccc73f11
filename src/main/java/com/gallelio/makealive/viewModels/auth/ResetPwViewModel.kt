/*
 * Tracks a password-reset form: each edit to either field recomputes the validation flags and
 * button state from both current values. The reset action shows loading, waits three seconds, then
 * flags success. The error and success flags stay set until the matching dismiss method clears
 * them.
 */
package com.gallelio.makealive.viewModels.auth

import com.gallelio.makealive.defaultDispatcher
import com.gallelio.makealive.util.extension.getConfirmPwError
import com.gallelio.makealive.util.extension.isValidPassword
import com.gallelio.makealive.viewModels.PlatformViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ResetPwViewModel : PlatformViewModel<ResetPwState>() {
    override fun getInitialState() = ResetPwState.initialState()


    fun setNewPw(newPw: String) {
        // Passes the stored confirm value so both flags are recomputed from the pair, not from the
        // edited field alone.
        updateState(newPw, _state.confirmNewPw)
    }

    fun setConfirmNewPw(confirmNewPw: String) {
        updateState(_state.newPw, confirmNewPw)
    }

    fun onClickResetPw() {
        // Ignored while the button is disabled, so invalid or mismatched input never reaches the
        // reset step.
        if (_state.resetPwBtnEnable) {
            _state = _state.copy(loading = true)
            CoroutineScope(defaultDispatcher).launch {
                delay(3000)
                _state = _state.copy(
                    loading = false,
                    resetPwSuccess = true
                )
            }
        }
    }

    fun dismissError() {
        _state = _state.copy(error = null)
    }

    fun dismissResetPwSuccess() {
        _state = _state.copy(resetPwSuccess = false)
    }

    private fun updateState(newPw: String, confirmNewPw: String) {
        val isValidPw = newPw.isValidPassword()
        val confirmPwError = newPw.getConfirmPwError(confirmNewPw)

        // An empty new password shows no format error. The button needs both fields filled, a
        // valid password and a null confirm error.
        _state = _state.copy(
            newPw = newPw,
            confirmNewPw = confirmNewPw,
            pwError = newPw.isNotEmpty() && !isValidPw,
            confirmNewPwError = confirmPwError,
            resetPwBtnEnable = newPw.isNotEmpty() &&
                    confirmNewPw.isNotEmpty() &&
                    isValidPw &&
                    confirmPwError == null
        )
    }

    override fun onStop() {
    }
}
