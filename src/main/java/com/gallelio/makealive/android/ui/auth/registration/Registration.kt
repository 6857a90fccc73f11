/*
 * Draws the registration form over a dimmed background image and keeps no form state of its own:
 * every field value, error flag and enabled flag comes from RegisterViewModel's state, and every
 * edit goes straight back through a matching setter on the model. The OTP request, the register
 * submit and error dismissal are also model calls, and the screen reacts only through the flags
 * these leave in state (loading, error, regSuccess). Two documents open in PdfViewerActivity
 * through intents started from the local context. Leaving the screen goes through onReturnClick,
 * from either the Cancel label or the success dialog.
 */
package com.gallelio.makealive.android.ui.auth.registration

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.rajat.pdfviewer.PdfViewerActivity
import com.rajat.pdfviewer.util.saveTo
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.bottomContentPadding
import com.gallelio.makealive.android.ui.animation.Loader
import com.gallelio.makealive.android.ui.component.DialogState
import com.gallelio.makealive.android.ui.component.DefaultInputField
import com.gallelio.makealive.android.ui.component.DefaultMakeALiveBtn
import com.gallelio.makealive.android.ui.component.EdmLangPicker
import com.gallelio.makealive.android.ui.component.MakeALiveDialog
import com.gallelio.makealive.android.ui.component.PasswordField
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.android.ui.theme.Error
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.MakeALiveConfig
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.auth.RegisterViewModel

/**
 * The model defaults to viewModel(), so when the caller passes none, the instance comes from the
 * nearest ViewModelStoreOwner, and later compositions under that owner get the same instance back.
 */
@ExperimentalComposeUiApi
@Composable
fun RegistrationScreen(
    onReturnClick: () -> Unit,
    navToPhoneVerification: () -> Unit,
    navTnc: () -> Unit,
    navPics: () -> Unit,
    navPrivacy: () -> Unit,
    model: RegisterViewModel = viewModel()
) {

    // Read once at the top, this single snapshot feeds every field, flag and dialog below, so what
    // the screen shows follows only this value.
    val state = model.state.value
    val context = LocalContext.current
    // The controller is nullable, which is why both hide() calls below go through ?. and do
    // nothing when no controller is available.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Children of a Box are stacked in declaration order. The image goes first, then the scrolling
    // form, then the loading overlay and the error dialog, so the last two are drawn above the
    // form.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // FillBounds stretches the image to the Box without keeping its aspect ratio. The black
        // background under 0.9 alpha darkens it so the white text stays readable.
        Image(
            painter = painterResource(id = R.drawable.theme_grey),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
            contentScale = ContentScale.FillBounds,
            alpha = 0.9f
        )

        // verticalScroll lets the form grow taller than the screen. rememberScrollState keeps the
        // scroll position across recompositions.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState())
        ) {

            // The Cancel label at the end of the row hides the keyboard and then calls
            // onReturnClick.
            TextButton(
                onClick = remember(keyboardController, onReturnClick) {
                    {
                        keyboardController?.hide()
                        onReturnClick()
                    }
                },
                modifier = Modifier.align(Alignment.End), content = {
                    Text(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        text = getString(Locale, SharedRes.strings.common__btn_cancel),
                        fontFamily = roboto,
                    )
                }
            )

            Column(
                modifier = Modifier
                    .padding(horizontal = 15.dp)
            ) {
                Spacer(Modifier.height(45.dp))
                // The trailing "\n" adds an empty line under the uppercased title before the
                // description.
                Text(
                    text = Locale.getString(SharedRes.strings.register__title).uppercase() + "\n",
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = clashGrotesk
                )
                Text(
                    text = Locale.getString(SharedRes.strings.register__desc),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
                Spacer(Modifier.height(8.dp))

                // Passing null for onGenerateOtp, not a no-op lambda, is how this field is told
                // that an OTP cannot be requested right now. requestOTPSuccess and emailError come
                // from the same state snapshot.
                DefaultInputField(
                    title = Locale.getString(SharedRes.strings.auth__email_address),
                    placeHolderText = Locale.getString(SharedRes.strings.register__necessary_placeholder),
                    onGenerateOtp = if (state.requestOTPBtnEnable) {
                        { model.getEmailOTP() }
                    } else {
                        null
                    },
                    textState = state.email,
                    helperMsg = state.emailError,
                    requestOTPSuccess = state.requestOTPSuccess,
                    onTextChange = { model.setEmail(it) }
                )
                // The verification code field only forwards text to setOTP. It gets no error or
                // helper message from state.
                DefaultInputField(
                    title = Locale.getString(SharedRes.strings.auth__verification_code),
                    placeHolderText = Locale.getString(SharedRes.strings.auth__verification_code_placeholder),
                    textState = state.otp,
                    onTextChange = { model.setOTP(it) }
                )
                DefaultInputField(
                    title = Locale.getString(SharedRes.strings.register__username),
                    placeHolderText = Locale.getString(SharedRes.strings.register__necessary_placeholder),
                    textState = state.username,
                    onTextChange = { model.setUsername(it) }
                )

                // This field takes a Boolean error flag, while the confirm field below derives its
                // flag from whether confirmPwError holds a message.
                PasswordField(
                    title = Locale.getString(SharedRes.strings.auth__password),
                    placeHolderText = Locale.getString(SharedRes.strings.register__necessary_placeholder),
                    passwordState = state.password,
                    isError = state.passwordError,
                    onTextChange = { model.setPassword(it) }
                )

                // The requirement hint is always shown. It turns to the Error colour on the same
                // passwordError flag that marks the field above.
                Text(
                    text = Locale.getString(SharedRes.strings.auth__password_requirement),
                    color = if (state.passwordError) Error else Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
                PasswordField(
                    title = Locale.getString(SharedRes.strings.register__confirm_password),
                    placeHolderText = Locale.getString(SharedRes.strings.register__necessary_placeholder),
                    passwordState = state.confirmPw,
                    isError = state.confirmPwError != null,
                    onTextChange = { model.setConfirmPw(it) }
                )
                // This Text is composed even when confirmPwError is null, in which case it shows
                // an empty string.
                Text(
                    text = state.confirmPwError ?: "",
                    modifier = Modifier.padding(start = 16.dp, top = 5.dp),
                    color = Error,
                    style = MaterialTheme.typography.caption
                )
                Spacer(Modifier.height(20.dp))
                // The picker reports the chosen language through switchLanguage, which stores it
                // with setPromotionLanguage. The current choice comes back in as
                // promotionLanguage.
                EdmLangPicker(
                    modifier = Modifier,
                    promotionLanguage = state.promotionLanguage,
                    switchLanguage = {
                        model.setPromotionLanguage(it)
                    }
                )
                Spacer(Modifier.height(16.dp))
                // Arguments after checked are positional: first the toggle callback, then the
                // callback that opens the document.
                AcceptPromotionCheck(
                    checked = state.acceptPromotion, {
                        model.setAcceptPromotion(it)
                    }, {
                        // The PDF opens from a URL held in MakeALiveConfig.pics, with
                        // saveTo.DOWNLOADS and false for the last two launcher arguments. The navPics
                        // callback is not called here.
                        context.startActivity(
                            PdfViewerActivity.launchPdfFromUrl(
                                context,
                                MakeALiveConfig.pics,
                                Locale.getString(SharedRes.strings.common__pics),
                                saveTo.DOWNLOADS,
                                false
                            )
                        )
                    }
                )

                // Positional like AcceptPromotionCheck: checked, the toggle, the callback that
                // opens the terms PDF from MakeALiveConfig.tnc, and navPrivacy passed through
                // unchanged for the privacy link.
                TAndCCheck(
                    checked = state.acceptTandC, {
                        model.setAcceptTAndC(it)
                    }, {
                        context.startActivity(
                            PdfViewerActivity.launchPdfFromUrl(
                                context,
                                MakeALiveConfig.tnc,
                                Locale.getString(SharedRes.strings.common__t_and_c),
                                saveTo.DOWNLOADS,
                                false
                            )
                        )
                    }, navPrivacy
                )


                Spacer(Modifier.height(50.dp))
                // Whether the button is enabled is decided entirely by regBtnEnable in state. The
                // screen checks no fields itself before calling onClickRegister.
                DefaultMakeALiveBtn(
                    title = Locale.getString(SharedRes.strings.register__btn_register),
                    enabled = state.regBtnEnable,
                    onClick = {
                        model.onClickRegister()
                    }
                )

                // bottomContentPadding is a shared constant. It leaves room at the end of the
                // scroll so the register button can scroll clear of the bottom edge.
                Spacer(Modifier.height(bottomContentPadding))
            }
        }

        // While loading is true, an 80% black layer fills the Box above the form with the Loader
        // centred on it.
        if (state.loading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(0.8f)),
                contentAlignment = Alignment.Center
            ) {
                Loader()
            }
        }

        // The dialog shows for as long as state.error is non-null and uses its text as the
        // message. Both the confirm button and a dismiss request call dismissError.
        state.error?.let {
            MakeALiveDialog(
                modifier = Modifier.align(Alignment.Center),
                title = Locale.getString(SharedRes.strings.error__attention),
                text = it,
                buttonTxt = Locale.getString(SharedRes.strings.common__btn_confirm),
                onClick = { model.dismissError() },
                onDismissRequest = { model.dismissError() },
                state = DialogState.Failure
            )
        }
    }

    // Placed outside the Box, so it is not aligned like the error dialog. Its onDismissRequest does
    // nothing, which leaves the continue button as the only way out of this dialog.
    if (state.regSuccess) {
        // The click lambda is remembered with keyboardController and onReturnClick as keys. It is
        // rebuilt only when one of them changes, and like Cancel it hides the keyboard before
        // returning.
        MakeALiveDialog(
            title = Locale.getString(SharedRes.strings.register__success_title),
            text = Locale.getString(SharedRes.strings.register__success_msg),
            buttonTxt = Locale.getString(SharedRes.strings.common__btn_continue),
            onClick = remember(keyboardController, onReturnClick) {
                {
                    keyboardController?.hide()
                    onReturnClick()
                }
            },
            onDismissRequest = {

            }
        )
    }

}

/**
 * The preview passes no-op lambdas for all five callbacks and leaves the model to its viewModel()
 * default.
 */
@ExperimentalComposeUiApi
@Composable
@Preview
fun RegistrationPreview() {
    RegistrationScreen({}, {}, {}, {}, {})
}
