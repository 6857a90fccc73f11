/*
 * Builds a phone-number verification screen in Jetpack Compose. Everything it shows comes from
 * PhoneVerificationViewModel's state, and phone edits, code edits and code requests go back
 * through the view model's methods. All layers sit in one Box, so each later child draws over the
 * earlier ones: a dimmed backdrop, then a scrollable form, then an optional loading overlay, then
 * a success dialog. A local skip flag opens the same dialog as a finished verification, and the
 * dialog's button hands control back to the caller through returnClick.
 */
package com.gallelio.makealive.android.ui.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.animation.Loader
import com.gallelio.makealive.android.ui.component.DefaultInputField
import com.gallelio.makealive.android.ui.component.MakeALiveDialog
import com.gallelio.makealive.android.ui.component.TelephoneInputField
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.auth.PhoneVerificationViewModel

@Composable
fun PhoneVerificationScreen(
    returnClick: () -> Unit,
    viewModel: PhoneVerificationViewModel = viewModel(),
) {
    // One state snapshot is read per composition, and every field used below comes from it.
    val state = viewModel.state.value
    // The skip flag lives only in this composition and is never passed to the view model, so
    // skipping changes nothing in the view model's state.
    var skipVerify by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxSize().background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        // FillBounds stretches the image to the full screen, ignoring its aspect ratio. At half
        // alpha over the black Box background it gives a darkened backdrop.
        Image(
            modifier = Modifier.fillMaxSize(),
            painter = painterResource(id = R.drawable.theme_grey),
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            alpha = 0.5f
        )

        // Scrolling keeps the whole form reachable when it is taller than the screen. The 15dp
        // horizontal padding applies to every child inside.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 15.dp, vertical = 0.dp)
        ) {
            // Pressing skip sets the local flag. On the next recomposition the success dialog
            // opens without any verification.
            TextButton(
                onClick = {
                    skipVerify = true
                }, modifier = Modifier.align(Alignment.End)
            ) {
                Text(
                    text = getString(
                        Locale, SharedRes.strings.common__btn_skip
                    ),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
            }

            Column() {
                Spacer(modifier = Modifier.height(45.dp))


                // The appended newline adds an empty line under the title, which serves as the gap
                // before the description.
                Text(
                    text = getString(
                        Locale, SharedRes.strings.phone_verification__title
                    ) + "\n",
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = clashGrotesk
                )

                Text(
                    text = getString(
                        Locale, SharedRes.strings.auth__phone_verification_desc
                    ),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
            }
            Spacer(modifier = Modifier.height(8.dp))

            // Only the view model's current country code is offered, and setCountryCode discards
            // any choice, so the region cannot be changed here. Whether a code can be requested
            // follows requestOTPBtnEnable.
            TelephoneInputField(
                generateVerifyCode = state.requestOTPBtnEnable,
                phone = state.phone,
                phoneRegionOptions = listOf(state.countryCode),
                setCountryCode = { },
                setPhone = {
                    viewModel.setPhone(it)
                },
                onClickOtp = {
                    viewModel.requestOTP()
                }
            )

            Spacer(modifier = Modifier.height(15.dp))

            // The code field uses a numeric keyboard and shows otpError as its helper message.
            // Each edit is sent to setOTP, and the field shows state.otp.
            DefaultInputField(
                title = getString(Locale, SharedRes.strings.auth__verification_code),
                placeHolderText = getString(
                Locale, SharedRes.strings.auth__verification_code_placeholder),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                textState = state.otp,
                helperMsg = state.otpError,
                onTextChange = {
                    viewModel.setOTP(it)
                },
            )
        }

        // While loading, this 80% black layer covers the form because it is drawn after it in the
        // Box.
        if (state.loading) {
            Box(
                modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.8f)),
                contentAlignment = Alignment.Center,
            ) {
                Loader()
            }
        }

        // Either a verification success reported by the view model or a local skip opens the
        // dialog. A dismiss request does nothing here, and the button calls returnClick.
        if (state.verificationSuccess || skipVerify) {
            MakeALiveDialog(
                title = getString(Locale, SharedRes.strings.register__success_title),
                text = getString(Locale, SharedRes.strings.register__success_msg),
                buttonTxt = getString(Locale, SharedRes.strings.common__btn_continue),
                onClick = returnClick,
                onDismissRequest = { },
            )
        }
    }
}

@Preview
@Composable
fun PhoneVerificationPreview() {
    // The preview uses the default viewModel() argument with a no-op return callback.
    PhoneVerificationScreen(returnClick = {})
}
