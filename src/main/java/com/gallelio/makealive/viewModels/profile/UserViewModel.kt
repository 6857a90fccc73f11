/*
 * Holds the profile screen's state and changes it in response to UI calls; each change replaces
 * `_state` with a modified copy. `getUser` runs `Profile().getProfile()` on `defaultDispatcher`,
 * stores the result in the shared `AppUser.user`, then resets the state with `getInitialState()`.
 * The setters store edited fields and turn on the save button. `save` writes those fields back
 * into `AppUser.user` after a delay. `AppUser` is shared global state that is read by `init`,
 * `refresh`, `setPhone` and `save`.
 */
package com.gallelio.makealive.viewModels.profile

import com.test.viudemo.SharedRes
import com.gallelio.makealive.defaultDispatcher
import com.gallelio.makealive.mainDispatcher
import com.gallelio.makealive.models.AppUser
import com.gallelio.makealive.models.Language
import com.gallelio.makealive.remotes.MakeALiveException
import com.gallelio.makealive.remotes.user.Profile
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.PlatformViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserViewModel : PlatformViewModel<UserState>() {
    init {
        // The profile is fetched at construction only when the starting state is logged in.
        if (_state.isLogin) {
            getUser()
        }
    }

    override fun getInitialState() = UserState.initialState()

    fun getUser() {
        _state = _state.copy(
            loading = true
        )
        CoroutineScope(defaultDispatcher).launch {
            try {
                val user = Profile().getProfile()
                AppUser.user = user
                withContext(mainDispatcher) {
                    // Only this reset switches to `mainDispatcher`; the failure branches below
                    // assign `_state` from the background dispatcher.
                    _state = getInitialState()
                }
            } catch (e: MakeALiveException) {
                // These two error codes log the user out and reset the state without showing a
                // message. Other codes show the server's message, or the E0001 string when the
                // error has no message.
                if (e.errorRes.error?.code == "E0002" || e.errorRes.error?.code == "E0003") {
                    AppUser.logout()
                    _state = getInitialState()
                } else {
                    _state = _state.copy(
                        loading = false,
                        error = e.errorRes.error?.getErrorMessage() ?: getString(Locale, SharedRes.strings.error__E0001)
                    )
                }
            } catch (e: Throwable) {
                _state = _state.copy(
                    loading = false,
                    error = getString(Locale, SharedRes.strings.error__network_error)
                )
            }
        }
    }

    fun requestOTP() {
        _state = _state.copy(
            loading = true
        )
        CoroutineScope(defaultDispatcher).launch {
            delay(3_000)
            _state = _state.copy(
                loading = false
            )
        }
    }

    fun refresh() {
        // When logged in, the state is reset and the profile fetched again. Otherwise the cached
        // user is cleared so no stale profile remains.
        if (AppUser.isLogin()) {
            _state = getInitialState()
            getUser()
        } else {
            AppUser.user = null
            _state = getInitialState()
        }
    }

    fun setAllowPromotion(allow: Boolean) {
        _state = _state.copy(
            saveBtnEnabled = true,
            promotion = allow
        )
    }

    fun setPromotionLanguage(language: Language) {
        _state = _state.copy(
            saveBtnEnabled = true,
            promotionLanguage = language
        )
    }

    fun setUsername(username: String) {
        _state = _state.copy(
            saveBtnEnabled = true,
            username = username
        )
    }

    fun setPhone(phone: String) {
        // Example: if the stored phone is "98765432" and verified, typing "98765432" disables the
        // OTP button and keeps `phoneVerified` true. Any other non-blank number enables the OTP
        // button and sets `phoneVerified` to false.
        _state = _state.copy(
            saveBtnEnabled = true,
            otpBtnEnabled = phone.isNotBlank() && phone != AppUser.user?.phone,
            phoneVerified = (phone == AppUser.user?.phone) && (AppUser.user?.isPhoneVerified == true),
            phone = phone
        )
    }

    fun setOTP(otp: String) {
        // OTP input is ignored once the phone counts as verified, so `save` keeps the existing
        // verification time.
        if (_state.phoneVerified) {
            return
        }
        _state = _state.copy(
            saveBtnEnabled = true,
            otp = otp
        )
    }

    fun save() {
        _state = _state.copy(loading = true)
        CoroutineScope(defaultDispatcher).launch {
            delay(1000)
            // Mock check: this number is treated as already in use
            if (_state.phone == "91234567") {
                _state = _state.copy(
                    loading = false,
                    error = getString(Locale, SharedRes.strings.error__phone_already_used)
                )
            } else {
                // `phoneVerifiedAt` is set anew when an OTP was entered, kept when the unchanged
                // phone was already verified, and cleared otherwise. If `AppUser.user` is null, it
                // stays null.
                AppUser.user = AppUser.user?.copy(
                    username = _state.username,
                    phone = _state.phone,
                    phoneVerifiedAt = if (_state.otp.isNotBlank()) "2022" else if (_state.phoneVerified) AppUser.user?.phoneVerifiedAt else null,
                    promotion = _state.promotion,
                    language = if (_state.promotionLanguage == Language.EN) "english" else "chinese"
                )
                // The state is reset first, then `updateSuccess` is set, so the confirmation stays
                // visible until `dismissUpdateSuccess` is called.
                _state = getInitialState()
                _state = _state.copy(
                    updateSuccess = true
                )
            }
        }
    }

    fun dismissError() {
        _state = _state.copy(
            error = null
        )
    }

    fun dismissUpdateSuccess() {
        _state = _state.copy(
            updateSuccess = false
        )
    }

    fun logout() {
        // The tokens and user are cleared here directly, not through `AppUser.logout()`.
        AppUser.token = null
        AppUser.refreshToken = null
        AppUser.user = null
        _state = getInitialState()
    }

    override fun onStop() {
    }
}
