/*
 * Immutable state for a reset-password screen: the two entered passwords, their validation errors,
 * whether the button is enabled, loading, an error message and a success flag.
 */
package com.gallelio.makealive.viewModels.auth

import com.gallelio.makealive.viewModels.AbstractState

data class ResetPwState(
        val newPw: String,
        val confirmNewPw: String,
        val pwError: Boolean,
        val confirmNewPwError: String?,
        val resetPwBtnEnable: Boolean,
        val error: String?,
        val loading: Boolean,
        val resetPwSuccess: Boolean
) : AbstractState() {
    companion object {
        /**
         * Starts with empty fields, no errors, the button disabled, and nothing loading or
         * succeeded.
         */
        fun initialState() = ResetPwState(
                newPw = "",
                confirmNewPw = "",
                pwError = false,
                confirmNewPwError = null,
                resetPwBtnEnable = false,
                error = null,
                loading = false,
                resetPwSuccess = false)
    }
}
