/*
 * Shows a password-reset request form where the user picks email or phone and submits a reset
 * request. Each recomposition reads the current state of ForgetPwViewModel and sends every edit
 * and click back to the model's setters and handlers, so the model alone decides which fields,
 * buttons and overlays appear. A full-screen Box stacks the layers in this order: background
 * image, form, then the loader, error dialog and reset-link dialog, so later layers draw on top.
 * What happens on success depends on the auth method. For email, a local popup opens and its
 * button navigates up. For phone, the screen navigates to the reset screen and clears the success
 * flag in the model.
 */
package com.gallelio.makealive.android.ui.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.animation.Loader
import com.gallelio.makealive.android.ui.component.DefaultInputField
import com.gallelio.makealive.android.ui.component.DefaultMakeALiveBtn
import com.gallelio.makealive.android.ui.component.DialogState
import com.gallelio.makealive.android.ui.component.MakeALiveDialog
import com.gallelio.makealive.android.ui.component.TelephoneInputField
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.AuthMethod
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.auth.ForgetPwViewModel

/**
 * navigateUp serves both the back arrow and the email success popup, while navResetPw is called
 * only after a successful phone request.
 */
@Composable
fun ForgotPasswordScreen(
    navigateUp : () -> Unit,
    navResetPw : () -> Unit,
    model: ForgetPwViewModel = viewModel()
) {
    // Reads the state once, so every branch below works from the same value during this
    // composition.
    val state = model.state.value
    // The popup flag lives in this composable rather than in the model, and nothing on this screen
    // ever sets it back to false once it is true.
    val showResetPwLinkPopup = remember {
        mutableStateOf(false)
    }
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // The image is drawn at half alpha over the black Box, and FillBounds stretches it to the
        // screen without keeping its aspect ratio.
        Image(
            painter = painterResource(R.drawable.theme_grey),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.FillBounds,
            alpha = 0.5f
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Arrow back icon
            IconButton(onClick = { navigateUp() }) {
                Icon(
                    painterResource(R.drawable.icon_arrow_left),
                    "return to last page",
                    tint = Color.White,
                )
            }
            Column(
                modifier = Modifier
                    .padding(15.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = Locale.getString(SharedRes.strings.login__forgot_password).uppercase(),
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 24.sp,
                    fontFamily = clashGrotesk
                )
                // Sub Title
                Spacer(Modifier.height(8.dp))
                Text(
                    text = Locale.getString(SharedRes.strings.forgetPw__subtitle),
                    color = Color.White,
                    fontWeight = FontWeight.Normal,
                    fontSize = 14.sp,
                    fontFamily = roboto
                )
                // Auth Type Picker
                AuthTypePicker(
                    Modifier.padding(vertical = 15.dp),
                    state.authMethod,
                ) {
                    // Changing the method only updates the model; the `when` below then swaps
                    // which input fields are shown.
                    model.setAuthMethod(it)
                }

                Spacer(Modifier.height(8.dp))

                // Any auth method other than EMAIL and PHONE shows no input field, leaving only
                // the reset button under the picker.
                when (state.authMethod) {
                    AuthMethod.EMAIL -> DefaultInputField(
                        title = Locale.getString(SharedRes.strings.auth__email_address),
                        textState = state.email,
                        placeHolderText = Locale.getString(SharedRes.strings.auth__input_placeholder),
                        helperMsg = state.emailError,
                        onTextChange = {
                            model.setEmail(it)
                        }
                    )

                    AuthMethod.PHONE -> {
                        // The region list holds only state.countryCode and setCountryCode does
                        // nothing, so the country code cannot be changed from this screen.
                        TelephoneInputField(
                            generateVerifyCode = state.requestOTPBtnEnable,
                            phone = state.phone,
                            phoneRegionOptions = listOf(state.countryCode),
                            setCountryCode = {},
                            setPhone = { model.setPhone(it) },
                            onClickOtp = { model.onClickRequestOTP() }
                        )
                        // The verification code field has no helper message, unlike the email
                        // field, which shows state.emailError.
                        DefaultInputField(
                            title = Locale.getString(SharedRes.strings.auth__verification_code),
                            textState = state.otp,
                            placeHolderText = Locale.getString(SharedRes.strings.auth__verification_code_placeholder),
                            onTextChange = {
                                model.setOtp(it)
                            },
                        )
                    }

                    else -> {}
                }
                // Reset PW button
                DefaultMakeALiveBtn(
                    title = Locale.getString(SharedRes.strings.forgetPw__btn_resetPw),
                    enabled = state.resetPwBtnEnable,
                    onClick = { model.onClickResetPassword() }
                )
            }
        }

        // Drawn after the form, this overlay dims the form with 0.8 alpha black while the loader
        // spins in the centre.
        if (state.loading) {
            Box(modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.8f)),
                contentAlignment = Alignment.Center) {
                Loader()
            }
        }

        // Both the confirm button and an outside dismissal call dismissError, so the dialog stays
        // up until the model clears state.error.
        if (state.error != null) {
            MakeALiveDialog(
                title = Locale.getString(SharedRes.strings.error__attention),
                text = state.error!!,
                onClick = {
                    model.dismissError()
                },
                buttonTxt = Locale.getString(SharedRes.strings.common__btn_confirm),
                onDismissRequest = {
                    model.dismissError()
                },
                state = DialogState.Failure
            )
        }

        // Checked on every recomposition while the flag stays true, so EMAIL keeps re-setting a
        // value that is already true; PHONE navigates once, after composition, and clears the flag.
        if (state.requestResetPwSuccess) {
            // request reset PW success
            when (state.authMethod) {
                // For email, the success flag stays set in the model and only the local popup flag
                // is raised.
                AuthMethod.EMAIL -> showResetPwLinkPopup.value = true

                // Keyed on Unit, the effect runs once while this branch is in composition;
                // clearing the flag removes the branch, so navigation can only fire again if the
                // model sets the flag back to true.
                AuthMethod.PHONE -> LaunchedEffect(Unit) { navResetPw(); model.dismissRequestResetPwSuccess() }
                else -> {}
            }
        }
        // onDismissRequest is empty, so tapping outside does not close this popup; only its
        // button, which navigates up, leaves it.
        if (showResetPwLinkPopup.value) {
            MakeALiveDialog(
                title = Locale.getString(SharedRes.strings.forgetPw__popup_reset_link_title),
                text = Locale.getString(SharedRes.strings.forgetPw__popup_reset_link_desc),
                buttonTxt = Locale.getString(SharedRes.strings.forgetPw__btn_understand),
                onClick = navigateUp,
                onDismissRequest = {}
            )
        }
    }
}

@Composable
@Preview
fun LoginForgetPasswordScreenPreview() {
    // Passes no-op navigation callbacks and falls back to the default viewModel() for the model.
    ForgotPasswordScreen({},{})
}
