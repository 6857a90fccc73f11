/*
 * Holds the profile screen's UI state and builds its starting value from the current AppUser. When
 * there is no user, initialState falls back to empty strings, false and Language.TC; the OTP
 * always starts empty and both buttons start disabled.
 */
package com.gallelio.makealive.viewModels.profile

import com.gallelio.makealive.models.AppUser
import com.gallelio.makealive.models.Language
import com.gallelio.makealive.util.Logger
import com.gallelio.makealive.util.getAvailableCountryCodes
import com.gallelio.makealive.viewModels.AbstractState

data class UserState(
    val isLogin: Boolean,
    val email: String,
    val username: String,
    val promotion: Boolean,
    val promotionLanguage: Language,
    val phone: String,
    val phoneVerified: Boolean,
    val otp: String,
    val otpBtnEnabled: Boolean,
    val saveBtnEnabled: Boolean,
    val loading: Boolean,
    val error: String?,
    val countryCode: String,
    val updateSuccess: Boolean,
): AbstractState() {
    companion object {
        fun initialState(): UserState {
            val user = AppUser.user
            Logger.log("checking ${AppUser.isLogin()} user: $user")
            // loading is true only while logged in with no user record yet, e.g. isLogin() true
            // and user null gives loading = true. countryCode takes the first available code, so
            // that list must not be empty or first() throws.
            return UserState(
                isLogin = AppUser.isLogin(),
                email = user?.email ?: "",
                username = user?.username ?: "",
                promotion = user?.promotion ?: false,
                promotionLanguage = user?.promotionLang ?: Language.TC,
                phone = user?.phone ?: "",
                phoneVerified = user?.isPhoneVerified ?: false,
                otp = "",
                otpBtnEnabled = false,
                saveBtnEnabled = false,
                loading = AppUser.isLogin() && user == null,
                error = null,
                countryCode = getAvailableCountryCodes().first(),
                updateSuccess = false
            )
        }
    }
}
