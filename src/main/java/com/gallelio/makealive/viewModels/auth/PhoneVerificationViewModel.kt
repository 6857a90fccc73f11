/*
 * Drives a phone verification screen whose state lives in _state. setPhone enables the request
 * button, requestOTP shows loading for a second, and setOTP checks a complete six-character code
 * after a one-second pause.
 */
package com.gallelio.makealive.viewModels.auth

import com.test.viudemo.SharedRes
import com.gallelio.makealive.defaultDispatcher
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.PlatformViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PhoneVerificationViewModel : PlatformViewModel<PhoneVerificationState>() {

    override fun getInitialState(): PhoneVerificationState {
        return PhoneVerificationState.initialState()
    }

    override fun onStop() {

    }

    fun setOTP(otp: String) {
        // Only exactly six characters start a check; shorter or longer input just stores the text
        // and clears loading.
        val otpIsSix = otp.length == 6

        _state = _state.copy(
            loading = otpIsSix,
            otp = otp
        )

        if (otpIsSix) {
            CoroutineScope(defaultDispatcher).launch {
                // The check compares the otp parameter captured by this call, not _state.otp, so
                // later typing does not change this result.
                delay(1000)
                // Verification is simulated; only a fixed demo code is accepted
                if (otp == "123456")
                    _state = _state.copy(
                        loading = false,
                        otpError = null,
                        verificationSuccess = true
                    )
                else
                    _state = _state.copy(
                        loading = false,
                        otpError = Locale.getString(SharedRes.strings.error__otp_not_correct),
                        verificationSuccess = false
                    )
            }
        }
    }

    fun setPhone(phone: String) {
        _state = _state.copy(
            phone = phone,
            requestOTPBtnEnable = phone.isNotEmpty()
        )
    }

    fun requestOTP() {
        _state = _state.copy(loading = true)

        CoroutineScope(defaultDispatcher).launch {
            // Only the loading flag changes after the pause; no code or request is produced here.
            delay(1000)
            _state = _state.copy(
                loading = false
            )
        }
    }

}
