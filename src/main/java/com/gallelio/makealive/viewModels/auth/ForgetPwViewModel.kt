/*
 * Keeps the state of a password-reset screen that works by either email or phone, and changes it
 * as the user types and taps. Each setter goes through updateState, which works out the email
 * error and which buttons are enabled from the merged values, then stores a new copy through
 * emitState. onClickResetPassword turns loading on and finishes in a background coroutine, either
 * posting the email reset request or checking the OTP. In both cases it turns loading off and sets
 * either the success flag or an error message. The UI clears those two fields again with
 * dismissError and dismissRequestResetPwSuccess.
 */
package com.gallelio.makealive.viewModels.auth

import com.test.viudemo.SharedRes
import com.gallelio.makealive.defaultDispatcher
import com.gallelio.makealive.remotes.MakeALiveException
import com.gallelio.makealive.remotes.auth.Register
import com.gallelio.makealive.util.AuthMethod
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.Logger
import com.gallelio.makealive.util.extension.emailError
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.PlatformViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ForgetPwViewModel : PlatformViewModel<ForgetPwState>() {
    override fun getInitialState(): ForgetPwState {
        return ForgetPwState.initialState()
    }

    fun setAuthMethod(authMethod: AuthMethod) {
        updateState(authMethod = authMethod)
    }

    /**
     * Each setter passes only its own field, and the other fields default to their current values,
     * so setPhone("5") keeps authMethod, email and otp as they were.
     */
    fun setPhone(phone: String) {
        updateState(phone = phone)
    }

    fun setEmail(email: String) {
        updateState(email = email)
    }

    fun setOtp(otp: String) {
        updateState(otp = otp)
    }

    fun dismissError() {
        emitState {
            it.copy(
                error = null
            )
        }
    }

    // Shows loading for 3 seconds in place of an OTP request
    fun onClickRequestOTP() {
        // Loading starts only for the PHONE method with a non-empty phone. In any other case the
        // click does nothing.
        if (_state.authMethod == AuthMethod.PHONE && _state.phone.isNotEmpty()) {
            emitState { it.copy(loading = true) }
            CoroutineScope(defaultDispatcher).launch {
                delay(3000)
                emitState { it.copy(loading = false) }
            }
        }
    }

    /**
     * The click returns before loading is set if the field for the chosen method is empty. It does
     * not check the email format or the OTP.
     */
    fun onClickResetPassword() {
        if (_state.authMethod == AuthMethod.EMAIL) {
            if (_state.email.isEmpty()) {
                return
            }
        } else {
            if (_state.phone.isEmpty()) {
                return
            }
        }

        emitState { it.copy(loading = true) }
        CoroutineScope(defaultDispatcher).launch {
            // authMethod is read again inside the coroutine, so the branch follows the value
            // _state holds when the coroutine runs.
            if (_state.authMethod == AuthMethod.EMAIL) {
                try {
                    // On success the email field is cleared and any earlier error is removed.
                    Register().postForgotPw(_state.email)
                    emitState {
                        it.copy(
                            email = "",
                            error = null,
                            requestResetPwSuccess = true,
                            loading = false
                        )
                    }
                } catch (e: MakeALiveException) {
                    // Map the server error code to a message
                    val message: String = when (e.errorRes.error?.code) {
                        "C0001" -> Locale.getString(SharedRes.strings.error_reset_pw__C0001)
                        "C0002" -> Locale.getString(SharedRes.strings.error_reset_pw__C0002)
                        else -> e.errorRes.error?.getErrorMessage() ?: Locale.getString(SharedRes.strings.error__E0001)
                    }
                    // Codes without their own string fall back to the server's message, and then
                    // to a generic one if the error body is missing.
                    emitState {
                        it.copy(
                            error = message,
                            loading = false,
                            requestResetPwSuccess = false
                        )
                    }
                } catch (e: Throwable) {
                    // Any failure other than MakeALiveException, such as a transport error, is
                    // shown as a network error.
                    emitState {
                        it.copy(
                            error = Locale.getString(SharedRes.strings.error__network_error),
                            loading = false,
                            requestResetPwSuccess = false
                        )
                    }
                }
            } else {
                if (_state.otp == "1234") {
                    emitState {
                        it.copy(
                            error = null,
                            requestResetPwSuccess = true,
                            loading = false
                        )
                    }
                } else {
                    emitState {
                        it.copy(
                            error = Locale.getString(SharedRes.strings.error__otp_not_correct),
                            loading = false,
                            requestResetPwSuccess = false
                        )
                    }
                }
            }
        }
    }

    // Clears the reset-password success flag
    fun dismissRequestResetPwSuccess() {
        emitState { it.copy(requestResetPwSuccess = false) }
    }

    private fun updateState(
        authMethod: AuthMethod = _state.authMethod,
        email: String = _state.email,
        phone: String = _state.phone,
        otp: String = _state.otp
    ) {
        // Logs the incoming values together with the state as it was before this update.
        Logger.log("${hashCode()} authMethod: $authMethod email:$email phone:$phone otp:$otp ${state.toString()}")
        // email
        val emailError = if (authMethod == AuthMethod.EMAIL) {
            email.emailError
        } else null

        // EMAIL needs a non-empty address with no format error. PHONE needs both phone and otp to
        // be non-empty, so phone "123" with otp "" gives false.
        val enableReqResetPwBtn = if (authMethod == AuthMethod.EMAIL) {
            emailError == null && email.isNotEmpty()
        } else {
            phone.isNotEmpty() && otp.isNotEmpty()
        }
        // The OTP button depends only on phone, even while the method is EMAIL.
        val enableReqOtpBtn = phone.isNotEmpty()

        emitState {
            it.copy(
                authMethod = authMethod,
                email = email,
                emailError = emailError,
                phone = phone,
                otp = otp,
                resetPwBtnEnable = enableReqResetPwBtn,
                requestOTPBtnEnable = enableReqOtpBtn
            )
        }
    }

    private fun emitState(reducer: (ForgetPwState) -> ForgetPwState) {
        // Each reducer is given the current _state, and its result replaces that state, so later
        // changes build on earlier ones.
        _state = reducer(_state)
    }

    override fun onStop() {

    }
}
