/*
 * Holds the forgot-password screen's form for email, or phone with OTP, along with its button
 * flags and its loading, error and result flags. initialState starts on the EMAIL method with
 * empty fields and both buttons disabled. The country code starts as the first entry of
 * getAvailableCountryCodes.
 */
package com.gallelio.makealive.viewModels.auth

import com.gallelio.makealive.util.AuthMethod
import com.gallelio.makealive.util.getAvailableCountryCodes
import com.gallelio.makealive.viewModels.AbstractState

data class ForgetPwState(
	// form
	val authMethod: AuthMethod,
	val email: String,
	val emailError: String?,         // null when no error
	val phone: String,
	val otp: String,
	val countryCode: String,
	// button
	val resetPwBtnEnable: Boolean,
	val requestOTPBtnEnable: Boolean,
	// others
	val error: String?,
	val loading: Boolean,
	// result
	val requestResetPwSuccess: Boolean,
): AbstractState() {
	companion object {
		fun initialState(): ForgetPwState{
			return ForgetPwState(
				authMethod = AuthMethod.EMAIL,
				email = "",
				emailError = null,
				phone = "",
				otp = "",
				requestResetPwSuccess = false,
				resetPwBtnEnable = false,
				requestOTPBtnEnable = false,
				countryCode = getAvailableCountryCodes().first(),
				loading = false,
				error = null,
			)
		}
	}
}
