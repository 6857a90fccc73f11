/*
 * Renders a login screen where the user signs in with either an email address or a phone number,
 * plus a password, all driven by a LoginViewModel. Each recomposition reads one snapshot of the
 * view model's state. Everything on screen is derived from that snapshot: which identifier field
 * appears, whether the login button is enabled, the loading overlay and the error dialog. Typed
 * input and taps flow back only through view model setters, so the composable holds no form state
 * of its own. Leaving the screen happens through the three callbacks, and the success callback
 * fires once the state reports a completed login.
 */
package com.gallelio.makealive.android.ui.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.animation.Loader
import com.gallelio.makealive.android.ui.component.DefaultMakeALiveBtn
import com.gallelio.makealive.android.ui.component.DialogState
import com.gallelio.makealive.android.ui.component.DefaultInputField
import com.gallelio.makealive.android.ui.component.MakeALiveDialog
import com.gallelio.makealive.android.ui.component.PasswordField
import com.gallelio.makealive.android.ui.component.TelephoneInputField
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.AuthMethod
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.auth.LoginViewModel

import timber.log.Timber

/**
 * Any caller must also opt in to ExperimentalComposeUiApi, because this annotation passes the
 * opt-in requirement on to every call site.
 */
@ExperimentalComposeUiApi
@Composable
fun LoginByEmailAndPhone(onCancelClick: () -> Unit,
                         onLoginSuccess: () -> Unit,
                         onForgetPasswordClick: () -> Unit,
                         viewModel: LoginViewModel = viewModel()) {
    val state = viewModel.state
    // Every field read below comes from this single snapshot, so one render never mixes values
    // from two different states.
    val login = state.value
    val keyboardController = LocalSoftwareKeyboardController.current

    if (login.loginSuccess) {
        // Keying the effect on loginSuccess makes it run once when the flag turns true, not on
        // every recomposition that follows. If the flag drops to false and later returns to true,
        // the effect leaves composition and runs again.
        LaunchedEffect(login.loginSuccess) {
            Timber.d("login success")
            // The keyboard is hidden before the success callback so it does not stay open over
            // whatever screen follows.
            keyboardController?.hide()
            onLoginSuccess()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            modifier = Modifier
                .fillMaxSize(),
            painter = painterResource(R.drawable.theme_grey),
            contentScale = ContentScale.FillBounds,
            alpha = 0.5f,
            contentDescription = null,
        )

        Column(
            modifier = Modifier.padding(15.dp),
        ) {
            Text(
                text = Locale.getString(SharedRes.strings.common__btn_cancel),
                modifier = Modifier
                    .align(Alignment.End)
                    .clickable {
                        // The keyboard is dismissed before cancelling for the same reason as on
                        // success.
                        keyboardController?.hide()
                        onCancelClick()
                    },
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto,
            )

            Spacer(modifier = Modifier.height(45.dp))

            Column {
                Text(
                    text = Locale.getString(SharedRes.strings.login__title).uppercase(),
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = clashGrotesk,
                )
            }

            // The picker does not switch fields itself; it asks the view model, and the new
            // authMethod in the next state selects the field in the when below.
            AuthTypePicker(
                authMethod = login.authMethod,
                switchType = {
                    viewModel.setAuthMethod(it)
                },
                modifier = Modifier.padding(vertical = 15.dp, horizontal = 0.dp),
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Any AuthMethod other than EMAIL or PHONE falls to the else branch, which shows no
            // identifier field, so only the password field appears.
            when (login.authMethod) {
                AuthMethod.EMAIL -> DefaultInputField(
                    title = Locale.getString(SharedRes.strings.auth__email_address),
                    placeHolderText = Locale.getString(SharedRes.strings.auth__input_placeholder),
                    textState = login.email,
                    onTextChange = {
                        viewModel.setEmail(it)
                    },
                    helperMsg = login.emailError,
                )

                AuthMethod.PHONE -> TelephoneInputField(
                    phoneRegionOptions = viewModel.getCountryCode(),
                    setCountryCode = {
                        viewModel.setCountryCode(it)
                    },
                    phone = login.phone,
                    setPhone = {
                        viewModel.setPhone(it)
                    },
                )

                else -> Unit
            }

            // The trailing lambda is the password change handler and forwards each edit to the
            // view model.
            PasswordField(
                title = Locale.getString(SharedRes.strings.auth__password),
                passwordState = login.password,
                isError = false,
            ) {
                viewModel.setPassword(it)
            }

            Text(
                text = Locale.getString(SharedRes.strings.login__forgot_password),
                modifier = Modifier
                    .align(Alignment.End)
                    .clickable(onClick = onForgetPasswordClick),
                color = Red100,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
            )

            // Whether the button is enabled is decided entirely by loginBtnEnable in the state;
            // the button does no validation of its own.
            DefaultMakeALiveBtn(
                title = Locale.getString(SharedRes.strings.login__btn_login),
                enabled = login.loginBtnEnable,
                onClick = {
                    viewModel.onClickLogin()
                }
            )
        }

        // The overlay is declared after the form inside the same Box, so it is drawn on top and
        // covers the whole screen at 80 percent black while loading is true.
        if (login.loading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(.8f)),
                contentAlignment = Alignment.Center
            ) {
                Loader()
            }
        }

        // The dialog stays visible as long as loginError is non-null. Confirming and dismissing
        // both call dismissLoginError, and the state that results from that call decides whether
        // the dialog is hidden.
        if (login.loginError != null) {
            MakeALiveDialog(
                modifier = Modifier.align(Alignment.Center),
                title = Locale.getString(SharedRes.strings.error__attention),
                text = login.loginError ?: "",
                buttonTxt = Locale.getString(SharedRes.strings.common__btn_confirm),
                onDismissRequest = { viewModel.dismissLoginError() },
                onClick = { viewModel.dismissLoginError() },
                state = DialogState.Failure
            )
        }
    }
}
