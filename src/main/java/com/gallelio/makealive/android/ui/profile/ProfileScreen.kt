/*
 * Renders an editable user profile screen with Jetpack Compose, drawing everything from a snapshot
 * of the UserViewModel's state value. ProfileScreen passes the state's fields down to EmailBlock,
 * the promotion language picker, the promotion checkbox, ProfileInfoBlock and PasswordBlock. User
 * edits go back to the model through its setter callbacks. The top-bar Save button calls
 * model.save(). An error dialog and a loading overlay are layered over the scrolling content
 * whenever the state asks for them. The only screen-local state is whether the OTP input is shown.
 */
package com.gallelio.makealive.android.ui.profile

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.animation.Loader
import com.gallelio.makealive.android.ui.component.EdmLangPicker
import com.gallelio.makealive.android.ui.component.DarkMakeALiveBtn
import com.gallelio.makealive.android.ui.component.ActionTopAppBar
import com.gallelio.makealive.android.ui.theme.LightGray
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.android.ui.theme.montserrat
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.profile.UserViewModel

/**
 * Builds the whole profile screen; navUp and navChangePw are supplied by the caller for
 * navigation, and the model defaults to the ViewModel scoped to the current ViewModelStoreOwner,
 * so the same instance is reused across recompositions.
 */
@ExperimentalComposeUiApi
@Composable
fun ProfileScreen(
    navUp: () -> Unit,
    navChangePw: () -> Unit,
    model: UserViewModel = viewModel()
) {
    // Every field used below is read from this one snapshot, so within a single composition all
    // blocks see consistent values.
    val userState = model.state.value
    // rememberSaveable keeps the flag across configuration changes, so a rotation does not hide an
    // OTP field the user has already requested.
    var showOtpField by rememberSaveable { mutableStateOf(false) }

    // The controller can be null when no software keyboard is available, which is why the Save
    // handler uses a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    Scaffold(topBar = {
        ActionTopAppBar(navUp, getString(Locale, SharedRes.strings.personal_info__title)) {
            // Save is enabled only when the model reports saveBtnEnabled; when disabled, its text
            // is drawn in LightGray instead of white.
            TextButton(
                onClick = {
                    model.save()
                    keyboardController?.hide()
                },
                enabled = userState.saveBtnEnabled,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = Color.White,
                    disabledContentColor = LightGray
                ),
            ) {
                Text(
                    text = Locale.getString(SharedRes.strings.common__btn_save),
                    fontFamily = roboto,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }
    }, backgroundColor = Color.Black) {
        // The column scrolls vertically because the email, promotion, profile and password blocks
        // together can exceed the screen height.
        Column(
            Modifier
                .verticalScroll(
                    rememberScrollState()
                )
        ) {

            Spacer(modifier = Modifier.height(30.dp))
            // The same modifier, with full width and 15dp horizontal padding, is passed in and
            // applied to both the label and the email text.
            EmailBlock(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 0.dp), userState.email
            )
            Spacer(modifier = Modifier.height(8.dp))

            // The language picker appears only while promotions are allowed. With the spacers, the
            // gap above it is 8 + 8 = 16dp and 11dp below it.
            if (userState.promotion) {
                Spacer(modifier = Modifier.height(8.dp))
                EdmLangPicker(
                    Modifier.padding(horizontal = 15.dp),
                    promotionLanguage = userState.promotionLanguage,
                    switchLanguage = { model.setPromotionLanguage(it) })
                Spacer(modifier = Modifier.height(11.dp))
            }
            // The checkbox state and the picker visibility above both follow userState.promotion,
            // so ticking the box calls setAllowPromotion and, once the state updates, shows the
            // picker.
            Row {
                Checkbox(
                    checked = userState.promotion,
                    onCheckedChange = { model.setAllowPromotion(it) },
                    colors = CheckboxDefaults.colors(
                        checkedColor = Red100,
                        uncheckedColor = Color.White,
                        checkmarkColor = Color.White
                    )
                )
                Spacer(modifier = Modifier.height(15.dp))


                // Builds the label as head text, then the underlined common__pics text, then tail
                // text. Only the middle span carries the "PICS" annotation, because pop() closes
                // it before the tail is appended.
                val annotatedString = buildAnnotatedString {
                    append(getString(Locale, SharedRes.strings.register__accept_promotion_head))
                    pushStringAnnotation(
                        tag = "PICS", annotation = "PICS"
                    )
                    withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
                        append(getString(Locale, SharedRes.strings.common__pics))
                    }
                    pop()
                    append(getString(Locale, SharedRes.strings.register__accept_promotion_tail))
                }

                // On a tap, onClick looks up "PICS" annotations at the tapped character offset. A
                // tap on the underlined span finds one and logs its item; a tap on the head or
                // tail finds none and does nothing.
                ClickableText(
                    text = annotatedString,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = roboto,
                    ),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    onClick = { offset ->
                        annotatedString.getStringAnnotations(tag = "PICS", start = offset, end = offset).firstOrNull()?.let { annotation ->
                            Log.d("ClickableText", "Clicked ${annotation.item}")
                        }
                    }
                )

            }
            Spacer(modifier = Modifier.height(15.dp))
            // Current values and validity flags are passed in order, followed by setter lambdas.
            // requestOTP asks the model for a code and then sets showOtpField to true without
            // waiting for the request's outcome.
            ProfileInfoBlock(
                userState.username,
                userState.phone,
                userState.otp,
                userState.phoneVerified,
                userState.otpBtnEnabled,
                showOtpField,
                { model.setUsername(it) },
                { model.setPhone(it) },
                { model.setOTP(it) },
                requestOTP = {
                    model.requestOTP()
                    showOtpField = true
                })
            Spacer(modifier = Modifier.height(15.dp))
            // PasswordBlock only forwards the click to navChangePw; the password itself is never
            // edited on this screen.
            PasswordBlock { navChangePw() }

        }
        // The dialog shows while error is non-null. Tapping OK and dismissing from outside both
        // call model.dismissError().
        if (userState.error != null) {
            AlertDialog(
                onDismissRequest = {
                    model.dismissError()
                },
                confirmButton = {
                    Text(
                        "OK",
                        modifier = Modifier.clickable {
                            model.dismissError()
                        },
                        color = Color.White,
                        style = MaterialTheme.typography.h6
                    )
                },
                title = {
                    Text(text = "Error", color = Color.White, style = MaterialTheme.typography.h6)
                },
                text = {
                    Text(
                        userState.error ?: "",
                        color = Color.White,
                        style = MaterialTheme.typography.h6
                    )
                }
            )
        }
        // Declared after the column and the dialog check inside the Scaffold content, so this
        // 80%-opaque black box covers the screen with the Loader centred while loading is true.
        if (userState.loading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.8f)), contentAlignment = Alignment.Center
            ) {
                Loader()
            }
        }
    }
}

/**
 * Shows a bold section heading followed by a DarkMakeALiveBtn that invokes onClick, with 15dp of
 * space after it.
 */
@Composable
fun PasswordBlock(onClick: () -> Unit) {
    Column {
        Text(
            getString(Locale, SharedRes.strings.personal_info__pw),
            modifier = Modifier.padding(15.dp),
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = montserrat,
        )
        DarkMakeALiveBtn(
            title = getString(Locale, SharedRes.strings.personal_info__change_pw),
            onClick = onClick
        )

        Spacer(modifier = Modifier.height(15.dp))
    }
}

/**
 * Shows a gray label above the white email value, separated by 8dp. The caller's modifier is
 * applied to each Text rather than to the Column.
 */
@Composable
fun EmailBlock(modifier: Modifier, email: String) {
    Column {
        Text(
            getString(Locale, SharedRes.strings.auth__email_address),
            modifier = modifier,
            color = LightGray,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            email,
            modifier = modifier,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto
        )
    }
}


/**
 * Renders the screen at 480x800 dp with no-op navigation; it uses the default viewModel(), so the
 * preview needs a UserViewModel that can be created there.
 */
@Preview("Profile screen", widthDp = 480, heightDp = 800)
@Composable
@ExperimentalComposeUiApi
fun ProfileScreenPreview() {
    ProfileScreen(navUp = {}, navChangePw = {})
}
