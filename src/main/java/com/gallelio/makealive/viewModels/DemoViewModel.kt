/*
 * Drives the demo login screen by replacing the whole state with a modified copy on each action.
 * Typed emails are checked against a pattern, login succeeds for one fixed address, and a delayed
 * coroutine loads sample data.
 */
package com.gallelio.makealive.viewModels

import com.test.viudemo.SharedRes
import com.gallelio.makealive.defaultDispatcher
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.text.Regex

class DemoViewModel() : PlatformViewModel<DemoState>() {
    val EMAIL_REGEX = "^[A-Za-z](.*)([@]{1})(.{1,})(\\.)(.{1,})"

    override fun getInitialState() = DemoState.initialState()

    fun setEmail(email: String) {
        _state = _state.copy(
            emailError = if (isEmailValid(email)) null else Locale.getString(SharedRes.strings.demo__email_invalid),
            email = email,
            loginBtnEnable = isEmailValid(email) && !email.isBlank()
        )
    }

    fun dismissLoginError() {
        _state = _state.copy(loginError = null)
    }

    fun login() {
        if (_state.email == "abc@email.com") {
            _state = _state.copy(loginError = null, loginSuccess = true)
        } else {
            _state = _state.copy(loginError = Locale.getString(SharedRes.strings.demo__login_fail), loginSuccess = false)
        }
    }

    fun getDemoData() {
        _state = _state.copy(loading = true)
        CoroutineScope(defaultDispatcher).launch {
            delay(3000L)
            // Runs three seconds later, clearing loading and replacing any earlier list.
            _state = _state.copy(loading = false, data = listOf(DemoData("data001"), DemoData("data002"), DemoData("data003")))
        }
    }

    fun isEmailValid(email: String) = Regex(EMAIL_REGEX).matches(email)

    override fun onStop() {

    }
}
