/*
 * Holds one immutable snapshot of a registration form, built on AbstractState: entered values,
 * per-field errors, button enablement, and flags for progress and outcome. As a data class, an
 * updated state can be made with copy, and initialState supplies the starting snapshot.
 */
package com.gallelio.makealive.viewModels.auth

import com.gallelio.makealive.models.Language
import com.gallelio.makealive.viewModels.AbstractState

/**
 * emailError, error and confirmPwError are nullable text, but passwordError is only a Boolean, so
 * the password field carries no message of its own.
 */
data class RegisterState(
    val emailError: String?,
    val passwordError: Boolean,
    val error: String?,
    val confirmPwError: String?,
    val email: String,
    val otp: String,
    val username: String,
    val password: String,
    val confirmPw: String,
    // InitialUI
    val loading: Boolean,
    val acceptPromotion: Boolean,
    val promotionLanguage: Language,
    val acceptTandC: Boolean,
    val regSuccess: Boolean,
    val regBtnEnable: Boolean,
    val requestOTPBtnEnable: Boolean,
    val requestOTPSuccess: Boolean,
) :
    AbstractState() {
    companion object {
        /**
         * Starts with all five text inputs empty, all three text errors null, every Boolean false
         * and promotionLanguage set to Language.TC.
         */
        fun initialState() = RegisterState(
            emailError = null,
            passwordError = false,
            error = null,
            confirmPwError = null,
            email = "",
            otp = "",
            username = "",
            password = "",
            confirmPw = "",
            // Initial UI
            loading = false,
            acceptPromotion = false,
            promotionLanguage = Language.TC,
            acceptTandC = false,
            regSuccess = false,
            regBtnEnable = false,
            requestOTPBtnEnable = false,
            requestOTPSuccess = false
        )
    }
}
