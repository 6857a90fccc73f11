/*
 * Draws the password-reset screen in Compose as a dimmed background image under a column holding a
 * cancel link, a title, two password fields with a requirement hint, and a reset button. Every
 * value shown comes from the one state value read at the top. Every input goes back to a view
 * model method, so the screen keeps no state of its own. Overlays for loading, errors and success
 * are later children of the same Box, so they draw above the form. The screen is left only through
 * navToLoginScreen, from the cancel text or the success dialog's button.
 */
package com.gallelio.makealive.android.ui.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import com.gallelio.makealive.android.ui.component.DefaultMakeALiveBtn
import com.gallelio.makealive.android.ui.component.DialogState
import com.gallelio.makealive.android.ui.component.MakeALiveDialog
import com.gallelio.makealive.android.ui.component.PasswordField
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.android.ui.theme.Error
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.auth.ResetPwViewModel

/**
 * The default viewModel() fetches a view model from the current ViewModelStoreOwner, so callers
 * may leave it out, as the preview does.
 */
@Composable
fun ResetPasswordScreen(
    navToLoginScreen: () -> Unit,
    viewModel: ResetPwViewModel = viewModel()
) {
    // Every field used below (newPw, pwError, loading, error and so on) is read from this single
    // value.
    val state = viewModel.state.value
    Box (
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        // At alpha 0.5 over the black Box background the image shows at half brightness, and
        // FillBounds stretches it to the screen without keeping its aspect ratio.
        Image(
            painter = painterResource(R.drawable.theme_grey),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
            alpha = 0.5f
        )
        Column(
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Aligning to End puts the cancel text at the right edge of the column, and its click
            // only navigates, without calling the view model.
            Text(
                text = getString(Locale, SharedRes.strings.common__btn_cancel),
                modifier = Modifier.align(Alignment.End)
                    .padding(horizontal = 0.dp, vertical = 15.dp)
                    .clickable {
                        navToLoginScreen()
                    },
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto
            )
            Spacer(Modifier.height(45.dp))
            Text(
                text = getString(Locale, SharedRes.strings.resetPw__title),
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = clashGrotesk
            )
            Spacer(Modifier.height(30.dp))

            // The trailing lambda receives whatever PasswordField reports on change and hands it
            // to setNewPw; what the field shows comes from state.newPw.
            PasswordField(
                title = getString(Locale, SharedRes.strings.resetPw__new_password),
                passwordState = state.newPw,
                isError = state.pwError
            ) {
                viewModel.setNewPw(it)
            }
            // The bullet and the requirement text follow the same colour rule: the Error colour
            // while pwError is true, white otherwise.
            Row (
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "• ",
                    color = if (state.pwError) Error else Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
                Text(
                    text = getString(Locale, SharedRes.strings.auth__password_requirement),
                    color = if (state.pwError) Error else Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
            }
            // The error flag comes from nullability alone: a null confirmNewPwError means no
            // error, and any string, even an empty one, marks the field.
            PasswordField(
                title = getString(Locale, SharedRes.strings.resetPw__confirm_new_password),
                placeHolderText = getString(Locale, SharedRes.strings.resetPw__confirm_new_password_placeholder),
                passwordState = state.confirmNewPw,
                isError = state.confirmNewPwError != null
            ) {
                viewModel.setConfirmNewPw(it)
            }
            // This Text is always composed and shows an empty string when there is no confirmation
            // error, so it is present whether or not a message exists.
            Text(
                text = state.confirmNewPwError ?: "",
                modifier = Modifier.padding(start = 16.dp, top = 5.dp),
                color = Error,
                style = MaterialTheme.typography.caption
            )
            // Whether the button is enabled is decided entirely by resetPwBtnEnable; the screen
            // does no field checks of its own.
            DefaultMakeALiveBtn(
                title = getString(Locale, SharedRes.strings.forgetPw__btn_resetPw),
                enabled = state.resetPwBtnEnable
            ) {
                viewModel.onClickResetPw()
            }
        }
        // Drawn after the column, this Box covers the whole screen with black at 0.8 alpha and
        // centres the Loader above the form.
        if (state.loading) {
            Box(
                modifier = Modifier.fillMaxSize().background(color = Color.Black.copy(alpha = 0.8f)),
                contentAlignment = Alignment.Center
            ) {
                Loader()
            }
        }
        // The dialog's confirm button and its dismiss request both call dismissError, so either
        // way of closing it goes through the view model.
        if (state.error != null) {
            MakeALiveDialog(
                title = getString(Locale, SharedRes.strings.error__attention),
                text = state.error!!,
                buttonTxt = getString(Locale, SharedRes.strings.common__btn_confirm),
                onClick = {
                    viewModel.dismissError()
                },
                onDismissRequest = {
                    viewModel.dismissError()
                },
                state = DialogState.Failure
            )
        }
        // The success dialog has an empty onDismissRequest, so tapping outside does nothing and the only
        // way out is the button, which returns to the login screen.
        if (state.resetPwSuccess) {
            // No state argument is passed, so the dialog uses whatever default MakeALiveDialog
            // declares, unlike the Failure state set for errors.
            MakeALiveDialog(
                title = getString(Locale, SharedRes.strings.resetPw__popup_title),
                text = getString(Locale, SharedRes.strings.resetPw__popup_desc),
                buttonTxt = getString(Locale, SharedRes.strings.common__btn_continue),
                onClick = navToLoginScreen,
                onDismissRequest = {}
            )
        }
    }
}

@Preview
@Composable
fun ResetPasswordPreview() {
    // Only a no-op navigation lambda is supplied, so the preview relies on the default viewModel()
    // to build its state.
    ResetPasswordScreen (
        navToLoginScreen = {}
    )
}
