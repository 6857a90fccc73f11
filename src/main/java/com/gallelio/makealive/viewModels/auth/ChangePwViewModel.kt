/*
 * Drives the change-password form. Each field setter goes through updateState, which revalidates
 * all three fields together and recomputes the field errors and whether the button is enabled.
 * changePw sets loading, then on a coroutine writes either an error or success into state.
 * dismissError and dismissSuccess clear those results afterwards.
 */
package com.gallelio.makealive.viewModels.auth

import com.test.viudemo.SharedRes
import com.gallelio.makealive.defaultDispatcher
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.util.extension.getConfirmPwError
import com.gallelio.makealive.util.extension.isValidPassword
import com.gallelio.makealive.viewModels.PlatformViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChangePwViewModel: PlatformViewModel<ChangePwState>() {
	override fun getInitialState(): ChangePwState {
		return ChangePwState.initialState()
	}

	override fun onStop() {

	}

	// -------------- // form change listener // -------------- //

	fun setExistingPw(existingPw: String){
		updateState(existingPw = existingPw)
	}
	fun setNewPw(newPw: String){
		updateState(newPw = newPw)
	}
	fun setConfirmNewPw(confirmNewPw: String){
		updateState(confirmNewPw = confirmNewPw)
	}

	// -------------- // action listener // -------------- //
	fun dismissError(){
		_state = _state.copy(error = null)
	}

	fun dismissSuccess(){
		// Resets the form to empty fields with the button disabled so the next attempt starts
		// fresh; loading and error are left unchanged.
		_state = _state.copy(
			existingPw = "",
			newPw = "",
			confirmNewPw = "",
			confirmNewPwError = "",
			changePwSuccess = false,
			changePwBtnEnable = false,
		)
	}

	fun changePw(){
		// form before request
		_state = _state.copy(
			loading = true
		)

		// simulating request
		CoroutineScope(defaultDispatcher).launch {
			// The result is written on defaultDispatcher after this delay, so loading stays true
			// for about one second.
			delay(1000)

			// An existing password equal to this fixed value gets the localized "existing password
			// not correct" error. Any other value reports success.
			if (_state.existingPw == "12345"){
				_state = _state.copy(
					loading = false,
					error = Locale.getString(SharedRes.strings.error__existing_password_not_correct),
					changePwSuccess = false,
				)
			} else {
				_state = _state.copy(
					loading = false,
					error = null,
					changePwSuccess = true,
				)
			}
		}
	}

	// -------------- // utility // -------------- //

	private fun updateState(
		existingPw: String = _state.existingPw,
		newPw: String = _state.newPw,
		confirmNewPw: String = _state.confirmNewPw,
	) {
		// validation
		val isPasswordCorrect = newPw.isValidPassword()
		val confirmPwError = newPw.getConfirmPwError(confirmNewPw)

		// True only when all three fields are non-empty, the new password passes isValidPassword
		// and getConfirmPwError returns null. For example, a valid new password with a different
		// confirmation keeps the button disabled.
		val changePwBtnEnable =
			existingPw.isNotEmpty() && newPw.isNotEmpty() && confirmNewPw.isNotEmpty() && isPasswordCorrect && confirmPwError == null

		// pwError stays false while the new password is empty, so an untouched field shows no
		// error.
		_state = _state.copy(
			existingPw = existingPw,
			newPw = newPw,
			confirmNewPw = confirmNewPw,
			pwError = newPw.isNotEmpty() && !isPasswordCorrect,
			confirmNewPwError = confirmPwError,
			changePwBtnEnable = changePwBtnEnable,
		)
	}
}
