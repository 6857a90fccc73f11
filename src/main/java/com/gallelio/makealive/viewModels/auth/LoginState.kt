/*
 * An immutable snapshot of a login form's fields, errors and flags, with a companion factory that
 * gives its starting value.
 */
package com.gallelio.makealive.viewModels.auth

import com.gallelio.makealive.util.AuthMethod
import com.gallelio.makealive.util.getAvailableCountryCodes
import com.gallelio.makealive.viewModels.AbstractState

data class LoginState(
    val authMethod: AuthMethod,
    val emailError: String?,
    val loginError: String?,
    val email: String,
    val password: String,
    val phone: String,
    val countryCode: String,
    val loading: Boolean,
    val loginSuccess: Boolean,
    val loginBtnEnable: Boolean
) : AbstractState() {
    companion object {
        fun initialState(): LoginState {
            // Starts on EMAIL with empty fields, no errors, no loading and the login button
            // disabled. The country code is the first entry of getAvailableCountryCodes(), and
            // first() throws if that collection is empty.
            return LoginState(
                authMethod = AuthMethod.EMAIL,
                emailError = null,
                loginError = null,
                email = "",
                password = "",
                phone = "",
                countryCode = getAvailableCountryCodes().first(),
                loading = false,
                loginSuccess = false,
                loginBtnEnable = false
            )
        }
    }
}
