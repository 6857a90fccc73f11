package com.gallelio.makealive.viewModels.auth

import com.test.viudemo.SharedRes
import com.gallelio.makealive.defaultDispatcher
import com.gallelio.makealive.remotes.MakeALiveException
import com.gallelio.makealive.remotes.auth.Register
import com.gallelio.makealive.util.AuthMethod
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.Logger
import com.gallelio.makealive.util.extension.getEmailError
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

    // Raises the OTP request flag and clears it again after 3 seconds
    fun onClickRequestOTP() {
        if (state.authMethod == AuthMethod.PHONE && state.phone.isNotEmpty()) {
            emitState { it.copy(requestOTPSuccess = true) }
            CoroutineScope(defaultDispatcher).launch {
                delay(3000)
                emitState { it.copy(requestOTPSuccess = false) }
            }
        }
    }

    fun onClickResetPassword() {
        if (state.authMethod == AuthMethod.EMAIL) {
            if (state.email.isEmpty()) {
                return
            }
        } else {
            if (state.phone.isEmpty()) {
                return
            }
        }

        emitState { it.copy(requestOTPSuccess = true) }
        CoroutineScope(defaultDispatcher).launch {
            if (state.authMethod == AuthMethod.EMAIL) {
                try {
                    Register().postForgotPw(state.email)
                    emitState {
                        it.copy(
                            email = "",
                            error = null,
                            requestResetPasswordSuccess = true,
                            requestOTPSuccess = false
                        )
                    }
                } catch (e: MakeALiveException) {
                    // Map the server error code to a message
                    val message: String = when (e.errorRes.error?.code) {
                        "C0001" -> Locale.getString(SharedRes.strings.error_reset_pw__C0001)
                        "C0002" -> Locale.getString(SharedRes.strings.error_reset_pw__C0002)
                        else -> e.errorRes.error?.errorMessage ?: Locale.getString(SharedRes.strings.error__E0001)
                    }
                    emitState {
                        it.copy(
                            error = message,
                            requestOTPSuccess = false,
                            requestResetPasswordSuccess = false
                        )
                    }
                } catch (e: Throwable) {
                    emitState {
                        it.copy(
                            error = Locale.getString(SharedRes.strings.error__network_error),
                            requestOTPSuccess = false,
                            requestResetPasswordSuccess = false
                        )
                    }
                }
            } else {
                if (state.otp == "1234") {
                    emitState {
                        it.copy(
                            error = null,
                            requestResetPasswordSuccess = true,
                            requestOTPSuccess = false
                        )
                    }
                } else {
                    emitState {
                        it.copy(
                            error = Locale.getString(SharedRes.strings.error__otp_not_correct),
                            requestOTPSuccess = false,
                            requestResetPasswordSuccess = false
                        )
                    }
                }
            }
        }
    }

    // Clears the reset-password success flag
    fun dismissRequestResetPwSuccess() {
        emitState { it.copy(requestResetPasswordSuccess = false) }
    }

    private fun updateState(
        authMethod: AuthMethod = state.authMethod,
        email: String = state.email,
        phone: String = state.phone,
        otp: String = state.otp
    ) {
        Logger.log("${hashCode()} authMethod: $authMethod email:$email phone:$phone otp:$otp ${state.toString()}")
        // email
        val emailError = if (authMethod == AuthMethod.EMAIL) {
            getEmailError(email)
        } else null

        val enableReqResetPwBtn = if (authMethod == AuthMethod.EMAIL) {
            emailError == null && email.isNotEmpty()
        } else {
            phone.isNotEmpty() && otp.isNotEmpty()
        }
        val enableReqOtpBtn = phone.isNotEmpty()

        emitState {
            it.copy(
                authMethod = authMethod,
                email = email,
                emailError = emailError,
                phone = phone,
                otp = otp,
                enableReqResetPwBtn = enableReqResetPwBtn,
                enableReqOtpBtn = enableReqOtpBtn
            )
        }
    }

    override fun onStop() {

    }
}
