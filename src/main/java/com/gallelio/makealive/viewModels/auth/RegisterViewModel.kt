/*
 * Holds the registration form state and drives two network calls: requesting an email one-time
 * code and submitting the registration. The text and terms setters go through updateState, which
 * re-validates the whole form and recomputes the error fields and both button-enable flags. The
 * promotion setters copy the state directly instead. getEmailOTP and onClickRegister run only when
 * their enable flag is set; each marks loading, then launches a coroutine on defaultDispatcher
 * that writes either success or a localized error back into _state.
 */
package com.gallelio.makealive.viewModels.auth

import com.test.viudemo.SharedRes
import com.gallelio.makealive.defaultDispatcher
import com.gallelio.makealive.models.AppUser
import com.gallelio.makealive.models.Language
import com.gallelio.makealive.models.isTC
import com.gallelio.makealive.remotes.MakeALiveException
import com.gallelio.makealive.remotes.auth.EmailOTP
import com.gallelio.makealive.remotes.auth.Register
import com.gallelio.makealive.remotes.auth.RegisterBody
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.Logger
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.util.extension.getConfirmPwError
import com.gallelio.makealive.util.extension.emailError
import com.gallelio.makealive.util.extension.isValidPassword
import com.gallelio.makealive.viewModels.PlatformViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RegisterViewModel: PlatformViewModel<RegisterState>() {
    override fun getInitialState(): RegisterState {
        return RegisterState.initialState()
    }

    /**
     * Each of these setters passes one changed field to updateState; the other parameters default
     * to the current state values, so validation always runs over the full form.
     */
    fun setEmail(email: String) = updateState(email = email)

    fun setOTP(otp: String) = updateState(otp = otp)

    fun setUsername(username: String) = updateState(username = username)

    fun setPassword(password: String) = updateState(password = password)

    fun setConfirmPw(confirmPw: String) = updateState(confirmPw = confirmPw)

    /**
     * Copies state directly without updateState, so the error fields and button flags are not
     * recomputed; neither button flag depends on this value.
     */
    fun setAcceptPromotion(acceptPromotion: Boolean) {
        _state = _state.copy(
                acceptPromotion = acceptPromotion
        )
    }

    fun setAcceptTAndC(acceptTandC: Boolean) = updateState(acceptTandC = acceptTandC)

    /**
     * Also bypasses updateState; the chosen language is read only when the register form is built,
     * where it becomes "chinese" or "english".
     */
    fun setPromotionLanguage(lang: Language) {
        _state = _state.copy(
                promotionLanguage = lang
        )
    }

    /**
     * Does nothing unless requestOTPBtnEnable is true, which updateState sets only for a non-empty
     * email with a null emailError.
     */
    fun getEmailOTP() {
        if (_state.requestOTPBtnEnable) {
            // requestOTPSuccess is reset before the request so an earlier success is not shown while
            // a new request is pending or after it fails.
            _state = _state.copy(
                    loading = true,
                    requestOTPSuccess = false
            )

            CoroutineScope(defaultDispatcher).launch {
                try {
                    val emailRequest = EmailOTP()
                    // The email is read from _state when the coroutine runs, not when this method
                    // was called.
                    emailRequest.postEmailOTP(_state.email)
                    _state = _state.copy(loading = false, requestOTPSuccess = true)
                } catch (exc: MakeALiveException) {
                    // The message is chosen in three steps: a known code maps to a localized
                    // string; any other code, or no code, falls back to the server's
                    // getErrorMessage(); with no error body at all, the generic E0001 string is
                    // used. For example, a code of "C0009" yields null from the when block, so
                    // getErrorMessage() is tried next.
                    val err = exc.errorRes.error?.code?.run {
                        when (this) {
                            "C0001" -> Locale.getString(SharedRes.strings.error_request_email_otp__C0001)
                            else -> null
                        }
                    } ?: exc.errorRes.error?.getErrorMessage() ?: Locale.getString(SharedRes.strings.error__E0001)

                    _state = _state.copy(error = err, loading = false)
                } catch (throwable: Throwable) {
                    // Any failure that is not a MakeALiveException lands here; it is logged and
                    // shown as the network error string.
                    Logger.log("get email otp $throwable")
                    _state = _state.copy(error = Locale.getString(SharedRes.strings.error__network_error), loading = false)
                }
            }
        }
    }

    fun onClickRegister() {
        // Runs only when regBtnEnable is true, meaning every required field is filled, the email
        // and passwords pass validation and the terms are accepted.
        if (_state.regBtnEnable) {
            _state = _state.copy(
                    loading = true
            )

            val register = Register()

            CoroutineScope(defaultDispatcher).launch {
                try {
                    // The form is built inside the coroutine, so it captures field values as they
                    // are when the coroutine starts.
                    val regForm = RegisterBody(
                            username = _state.username,
                            email = _state.email,
                            emailOTP = _state.otp,
                            password = _state.password,
                            retypePassword = _state.confirmPw,
                            promotion = _state.acceptPromotion,
                            language = if (_state.promotionLanguage.isTC()) "chinese" else "english"
                    )

                    val resOk = register.postUserRegister(regForm)

                    Logger.log("fetch api success vm")
                    // Tokens and user are stored before the success flag is set, so anything
                    // reacting to regSuccess finds the session already populated.
                    AppUser.token = resOk.data.accessToken
                    AppUser.refreshToken = resOk.data.refreshToken
                    AppUser.user = resOk.data.user

                    _state = _state.copy(error = null, loading = false, regSuccess = true)
                } catch (exc: MakeALiveException) {
                    // Uses the same three-step fallback as the OTP path, with seven registration
                    // codes mapped to their own strings.
                    var err = exc.errorRes.error?.code?.run {
                        when (this) {
                            "C0001" -> Locale.getString(SharedRes.strings.error_reg__C0001)
                            "C0002" -> Locale.getString(SharedRes.strings.error_reg__C0002)
                            "C0003" -> Locale.getString(SharedRes.strings.error_reg__C0003)
                            "C0004" -> Locale.getString(SharedRes.strings.error_reg__C0004)
                            "C0005" -> Locale.getString(SharedRes.strings.error_reg__C0005)
                            "C0006" -> Locale.getString(SharedRes.strings.error_reg__C0006)
                            "C0007" -> Locale.getString(SharedRes.strings.error_reg__C0007)
                            else -> null
                        }
                    } ?: exc.errorRes.error?.getErrorMessage() ?: Locale.getString(SharedRes.strings.error__E0001)

                    // regSuccess is cleared together with setting the error, so a failed attempt
                    // never leaves a success flag set.
                    _state = _state.copy(error = err, loading = false, regSuccess = false)
                } catch (throwable: Throwable) {
                    Logger.log("fetch api fail throw vm $throwable")
                    _state = _state.copy(
                            error = Locale.getString(SharedRes.strings.error__network_error),
                            loading = false,
                            regSuccess = false
                    )
                }
            }
        }
    }

    /**
     * Clears only the message left by either request; loading, the form fields and the flags stay
     * as they are.
     */
    fun dismissError() {
        _state = _state.copy(error = null)
    }

    fun dismissRegSuccess() {
        _state = _state.copy(regSuccess = false)
    }

    private fun updateState(
            email: String = _state.email,
            otp: String = _state.otp,
            username: String = _state.username,
            password: String = _state.password,
            confirmPw: String = _state.confirmPw,
            acceptTandC: Boolean = _state.acceptTandC
    ) {

        // All three checks are recomputed on every call from the incoming values; nothing is
        // cached between calls.
        val emailError = email.emailError
        val isValidPw = password.isValidPassword()
        val confirmPwError = password.getConfirmPwError(confirmPw)

        // For example, a valid email, OTP, username and valid matching passwords with acceptTandC
        // false keep the register button disabled; ticking the box through setAcceptTAndC turns it
        // on.
        val enableRegBtn = email.isNotEmpty() && emailError == null &&
                otp.isNotEmpty() &&
                username.isNotEmpty() &&
                password.isNotEmpty() && confirmPw.isNotEmpty() && isValidPw && confirmPwError == null &&
                acceptTandC

        val enableOTPBtn = email.isNotEmpty() && emailError == null

        // passwordError stays false while the password is empty, so no error appears before
        // anything is typed; it becomes true only when text is present and fails isValidPassword.
        _state = _state.copy(
                emailError = emailError,
                passwordError = password.isNotEmpty() && !isValidPw,
                confirmPwError = confirmPwError,
                email = email,
                otp = otp,
                username = username,
                password = password,
                confirmPw = confirmPw,
                acceptTandC = acceptTandC,
                requestOTPBtnEnable = enableOTPBtn,
                regBtnEnable = enableRegBtn
        )
    }

    /**
     * Empty: the coroutines above run in their own CoroutineScope instances, which this method
     * does not touch.
     */
    override fun onStop() {}
}
