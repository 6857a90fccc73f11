/*
 * Builds the change-password screen as a Compose layout driven entirely by the state of a
 * ChangePwViewModel. Each keystroke in the three password fields goes to a matching setter on the
 * view model, and the submit button calls changePw. What comes back shows up only through state
 * flags: loading draws a full-screen loader, error opens an error dialog, and changePwSuccess
 * opens a success dialog. Each dialog is closed through its own dismiss method on the view model.
 */
package com.gallelio.makealive.android.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.animation.Loader
import com.gallelio.makealive.android.ui.component.DefaultMakeALiveBtn
import com.gallelio.makealive.android.ui.component.PasswordField
import com.gallelio.makealive.android.ui.theme.Error
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.auth.ChangePwViewModel

/**
 * Passes a no-op navUp, so the screen still gets a real view model through the default viewModel()
 * argument.
 */
@Composable
fun ChangePasswordPreview() {
    ChangePasswordScreen(navUp = {})
}

/**
 * navUp is called only from the Cancel text. The default viewModel() scopes the view model to the
 * current ViewModelStoreOwner, so recomposition reuses the same instance.
 */
@Composable
fun ChangePasswordScreen(
    navUp: () -> Unit,
    viewModel: ChangePwViewModel = viewModel()
) {

    // Every field, error colour, button state and dialog below reads from this one snapshot, so
    // the view model decides what is shown by updating state.
    val state = viewModel.state.value

    // Box stacks its children in order: the background image, then the form, then the loader and
    // dialogs drawn on top.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {

        // Stretches the image over the black fill at half opacity, so the black shows through.
        Image(
            painter = painterResource(R.drawable.theme_grey),
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.fillMaxSize(),
            alpha = 0.5f,
        )

        Column(
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 0.dp)
        ) {

            // The Cancel text is aligned to the right edge. Tapping it calls navUp directly
            // without telling the view model.
            Text(
                text = Locale.getString(SharedRes.strings.common__btn_cancel),
                modifier = Modifier.align(Alignment.End).padding(horizontal = 0.dp, vertical = 15.dp).clickable { navUp() },
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto,
            )

            Column(
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 15.dp)
            ) {

                Image(
                    painter = painterResource(R.drawable.app_logo_default),
                    contentDescription = null
                )

                Spacer(modifier = Modifier.height(10.dp))

                Text(
                    text = Locale.getString(SharedRes.strings.personal_info__change_pw),
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = clashGrotesk
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            // isError is fixed to false, so this field never shows an error styling.
            PasswordField(
                passwordState = state.existingPw,
                title = Locale.getString(SharedRes.strings.auth__existing_pw),
                isError = false,
                onTextChange = { viewModel.setExistingPw(it) }
            )

            // The same pwError flag also colours the requirement row below, so a bad new password
            // highlights both the field and the rule.
            PasswordField(
                passwordState = state.newPw,
                title = Locale.getString(SharedRes.strings.resetPw__new_password),
                isError = state.pwError,
                onTextChange = { viewModel.setNewPw(it) }
            )

            // The bullet and the requirement text switch together, to Error when pwError is true
            // and to white otherwise.
            Row {

                Text(
                    "• ",
                    color = if (state.pwError) Error else Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto,
                )

                Text(
                    Locale.getString(SharedRes.strings.auth__password_requirement),
                    color = if (state.pwError) Error else Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto,
                )
            }

            // The error state here comes from whether a message exists, not from a separate
            // boolean, and that same message is shown just below.
            PasswordField(
                passwordState = state.confirmNewPw,
                title = Locale.getString(SharedRes.strings.resetPw__confirm_new_password),
                placeHolderText = Locale.getString(SharedRes.strings.resetPw__confirm_new_password_placeholder),
                isError = state.confirmNewPwError != null,
                onTextChange = { viewModel.setConfirmNewPw(it) }
            )

            // A null message becomes an empty string, so this Text stays in the column either way.
            Text(
                text = state.confirmNewPwError ?: "",
                color = Error,
                style = MaterialTheme.typography.caption,
                modifier = Modifier.padding(start = 16.dp, top = 5.dp),
            )

            // The view model decides when the button is enabled. Clicking starts changePw, whose
            // result arrives only through loading, error or changePwSuccess.
            DefaultMakeALiveBtn(
                title = Locale.getString(SharedRes.strings.forgetPw__btn_resetPw),
                enabled = state.changePwBtnEnable,
                onClick = { viewModel.changePw() }
            )

        }

        // Covers the whole screen with 80% opaque black and centres the Loader while a request is
        // in progress.
        if (state.loading) {

            Box(
                modifier = Modifier.fillMaxSize().background(Color.Black.copy(0.8f)),
                contentAlignment = Alignment.Center
            ) {
                Loader()
            }
        }

        // Stays open while error is non-null. Both the outside-tap dismissal and the confirm
        // button call dismissError, which the view model must use to clear the message.
        if (state.error != null) {
            AlertDialog(
                onDismissRequest = { viewModel.dismissError() },
                confirmButton = {
                    TextButton(
                        onClick = { viewModel.dismissError() }
                    ) {
                        // The title text below is a fixed literal, while the button label and
                        // message come from localized strings and state.
                        Text(color = Color.White, text =  Locale.getString(SharedRes.strings.common__btn_confirm))
                    }
                },
                title = {
                    Text(color = Color.White, text = "Error")
                },
                text = {
                    Text(
                        text = state.error ?: "",
                        color = Color.White
                    )
                }
            )
        }

        // Shown while changePwSuccess is true, with both dismiss paths calling dismissSuccess.
        // This screen does not call navUp here, so any navigation after success depends on the
        // view model's state.
        if (state.changePwSuccess) {
            AlertDialog(
                onDismissRequest = { viewModel.dismissSuccess() },
                confirmButton = {
                    TextButton(
                        onClick = { viewModel.dismissSuccess() }
                    ) {
                        Text(color = Color.White, text = Locale.getString(SharedRes.strings.common__btn_confirm))
                    }
                },
                title = {
                    Text(color = Color.White, text = Locale.getString(SharedRes.strings.change_pw__success_title))
                },
            )
        }
    }
}
