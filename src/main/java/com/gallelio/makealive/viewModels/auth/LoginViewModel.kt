/*
 * Drives a login screen that signs in by email and password through the remote Login call, or by
 * phone and password checked locally. Input and outcome are kept in a LoginState held in _state.
 * Setters merge their value through updateState, which recomputes the email error and whether
 * login is enabled. onClickLogin sets loading, then on a background coroutine either fills AppUser
 * and sets loginSuccess, or sets a localized loginError that dismissLoginError clears.
 */
package com.gallelio.makealive.viewModels.auth

import com.test.viudemo.SharedRes
import com.gallelio.makealive.defaultDispatcher
import com.gallelio.makealive.models.AppUser
import com.gallelio.makealive.remotes.MakeALiveException
import com.gallelio.makealive.remotes.auth.Login
import com.gallelio.makealive.util.AuthMethod
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.Logger
import com.gallelio.makealive.util.getAvailableCountryCodes
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.util.extension.emailError
import com.gallelio.makealive.viewModels.PlatformViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoginViewModel : PlatformViewModel<LoginState>() {
    override fun getInitialState(): LoginState {
        return LoginState.initialState()
    }

    override fun onStop() {

    }

    fun getCountryCode(): List<String> = getAvailableCountryCodes()

    fun setAuthMethod(authMethod: AuthMethod) {
        // Clears the password whenever the method changes, so the button stays disabled until a
        // password is entered again for the new method.
        updateState(authMethod = authMethod, password = "")
    }

    fun setCountryCode(countryCode : String){
        // Set directly, not through updateState, because the country code affects neither the
        // email error nor the button rule.
        _state = _state.copy(
            countryCode = countryCode
        )
    }

    fun setEmail(email: String) {
        updateState(email = email)
    }

    fun setPassword(password: String) {
        updateState(password = password)
    }

    fun setPhone(phone: String) {
        updateState(phone = phone)
    }

    fun onClickLogin() {
        // Loading is set before the coroutine launches, so progress shows at once; the coroutine
        // reads method, email and password from _state when it runs.
        _state = _state.copy(
            loading = true
        )

        CoroutineScope(defaultDispatcher).launch {
            if (_state.authMethod == AuthMethod.EMAIL) {
                try {
                    val result = Login().postLogin(
                        email = _state.email,
                        password = _state.password
                    )

                    Logger.log("fetch api success vm $result")

                    // The user and both tokens are stored in AppUser before loginSuccess is set,
                    // so anything reacting to success finds the session filled in.
                    AppUser.user = result.data.user
                    AppUser.token = result.data.accessToken
                    AppUser.refreshToken = result.data.refreshToken

                    Logger.log("fetch api success vm ${result.data.user}")

                    _state = _state.copy(
                        loginError = null,
                        loading = false,
                        loginSuccess = true
                    )

                } catch (e: MakeALiveException) {
                    // This catch must stay above the Throwable one: a MakeALiveException maps to
                    // the login-failed text, while any other error maps to the network-error text.
                    Logger.log("fetch api fail vm $e")
                    _state = _state.copy(
                        loading = false, loginError = Locale.getString(
                            SharedRes.strings.error__login_fail
                        ),
                        loginSuccess = false
                    )

                } catch (e: Throwable) {
                    Logger.log("fetch api fail vm $e")
                    _state = _state.copy(
                        loading = false, loginError = Locale.getString(
                            SharedRes.strings.error__network_error
                        ),
                        loginSuccess = false
                    )
                }
            } else {
                // Phone login is not backed by the server; only fixed demo credentials pass
                if (_state.phone == "55501234" && _state.password == "12345") {
                    AppUser.token = "abc"
                    AppUser.refreshToken = "123"
                    _state = _state.copy(
                        loginError = null,
                        loading = false,
                        loginSuccess = true
                    )
                } else {
                    _state = _state.copy(
                        loading = false, loginError = Locale.getString(
                            SharedRes.strings.error__login_fail
                        ),
                        loginSuccess = false
                    )
                }
            }
        }
    }

    fun dismissLoginError() {
        // Clears only the error text; loading and loginSuccess keep their values.
        _state = _state.copy(
            loginError = null
        )
    }

    /**
     * Each parameter defaults to the current state, so setters pass only what changed. Example:
     * with method EMAIL, an email with no emailError and an empty password, loginEnable is false;
     * a non-empty password makes it true. For PHONE, emailError is null and only phone and
     * password count.
     */
    private fun updateState(
        authMethod: AuthMethod = _state.authMethod,
        phone: String = _state.phone,
        email: String = _state.email,
        password: String = _state.password
    ) {
        val emailError = if (authMethod == AuthMethod.EMAIL) email.emailError else null
        val loginEnable = if (authMethod == AuthMethod.EMAIL)
            emailError == null && email.isNotEmpty() && password.isNotEmpty()
        else
            phone.isNotEmpty() && password.isNotEmpty()

        _state = _state.copy(
            authMethod = authMethod,
            password = password,
            email = email,
            phone = phone,
            emailError = emailError,
            loginBtnEnable = loginEnable
        )
    }
}
