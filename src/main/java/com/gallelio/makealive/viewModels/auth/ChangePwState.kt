/*
 * Holds everything the change-password screen shows: the three password fields, their validation
 * errors, loading and result flags, and whether the button is enabled. initialState returns an
 * empty form with no errors and the button disabled.
 */
package com.gallelio.makealive.viewModels.auth

import com.gallelio.makealive.viewModels.AbstractState

data class ChangePwState(
	val loading: Boolean,
	// form
	val existingPw: String,
	val newPw: String,
	val confirmNewPw: String,
	// field errors
	val pwError: Boolean,
	val confirmNewPwError: String?,         // null when no error and may be ""
	val error: String?,
	// result
	val changePwSuccess: Boolean,
	// ui state
	val changePwBtnEnable: Boolean,
): AbstractState() {
	companion object {
		fun initialState(): ChangePwState{
			return ChangePwState(
				loading = false,
				existingPw = "",
				newPw = "",
				confirmNewPw = "",
				pwError = false,
				confirmNewPwError = null,
				error = null,
				changePwSuccess = false,
				changePwBtnEnable = false,
			)
		}
	}
}
