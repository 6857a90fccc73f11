/*
 * Holds the phone verification screen's values as an immutable AbstractState, with initialState
 * supplying the defaults.
 */
package com.gallelio.makealive.viewModels.auth

import com.gallelio.makealive.util.getAvailableCountryCodes
import com.gallelio.makealive.viewModels.AbstractState

data class PhoneVerificationState (
    val loading: Boolean,
    val countryCode: String,
    val phone: String,
    val otp: String,
    val otpError: String?,
    val requestOTPBtnEnable: Boolean,
    val verificationSuccess: Boolean
) : AbstractState() {
    companion object {
        fun initialState(): PhoneVerificationState {
            // The default country code is the first available one, and first() throws if that list
            // is empty; every flag starts false with no error.
            return PhoneVerificationState(
                loading = false,
                countryCode = getAvailableCountryCodes().first(),
                phone = "",
                otp = "",
                otpError = null,
                requestOTPBtnEnable = false,
                verificationSuccess = false
            )
        }
    }
}
