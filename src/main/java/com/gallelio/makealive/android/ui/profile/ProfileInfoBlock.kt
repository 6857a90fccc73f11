/*
 * Renders a profile form section with a username field, a phone field with a one-time-code button,
 * and, until the phone is verified, a caption and an optional code field. It holds no state of its
 * own: every value arrives as a parameter and every edit or button press goes back through a
 * callback, so the caller owns the state and must recompose with new values for changes to show.
 */
package com.gallelio.makealive.android.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.component.DefaultInputField
import com.gallelio.makealive.android.ui.component.TelephoneInputField
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

/**
 * otpBtnEnabled is passed to the phone field as generateVerifyCode, and phoneVerified as
 * isOtpVerified, so the caller decides when the code button is usable and when the number counts
 * as verified.
 */
@Composable
fun ProfileInfoBlock(
    username: String, phone: String, otp: String,
    phoneVerified: Boolean,
    otpBtnEnabled: Boolean,
    showOtpField: Boolean,
    setUsername: (String) -> Unit,
    setPhone: (String) -> Unit,
    setOtp: (String) -> Unit,
    requestOTP: () -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = 15.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DefaultInputField(
            Locale.getString(SharedRes.strings.register__username),
            textState = username,
            onTextChange = setUsername,
        )
        // Only "+852" is offered and setCountryCode does nothing, so the dial code never leaves this
        // block and callers get the bare number via setPhone.
        TelephoneInputField(
            generateVerifyCode = otpBtnEnabled,
            isOtpVerified = phoneVerified,
            phone = phone,
            phoneRegionOptions = listOf("+852"),
            setCountryCode = {},
            setPhone = setPhone,
            onClickOtp = { requestOTP() },
        )
        // Once phoneVerified is true, the caption and the code field are both left out of the
        // layout, whatever showOtpField says.
        if (!phoneVerified) {
            Spacer(modifier = Modifier.height(5.dp))
            // The caption follows showOtpField: when it is false the phone verification hint is
            // shown, and when it is true the code-sent message is shown instead.
            Text(
                text = Locale.getString(
                    if (!showOtpField) SharedRes.strings.auth__phone_verification_desc
                    else SharedRes.strings.auth__email_otp_sent
                ),
                color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium),
                style = MaterialTheme.typography.caption
            )
            if (showOtpField) {
                // The code field appears only after the caller sets showOtpField, and it asks for
                // a numeric keyboard.
                DefaultInputField(
                    Locale.getString(SharedRes.strings.auth__verification_code),
                    Locale.getString(SharedRes.strings.auth__verification_code_placeholder),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                    ),
                    textState = otp,
                    onTextChange = {
                        setOtp(it)
                    }
                )
            }
        }
    }
}
