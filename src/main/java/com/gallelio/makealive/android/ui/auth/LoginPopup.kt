/*
 * Shows a login choice as a modal bottom sheet with a close button, an email-or-phone login button
 * and a register link. The caller owns the sheet state and the three callbacks, so showing and
 * hiding the sheet happens outside this code. Both navigation actions run the close callback first
 * and then navigate. Two private helpers return the composable lambdas used as the content of the
 * icon button and the main button.
 */
package com.gallelio.makealive.android.ui.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.android.ui.theme.Secondary_100
import com.gallelio.makealive.android.ui.theme.Black_70
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

/**
 * Visibility follows the passed ModalBottomSheetState alone; nothing here changes it, so hiding
 * the sheet on any action depends on what the caller does in onCloseClick.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LoginPopup(
    modifier : Modifier = Modifier,
    state : ModalBottomSheetState,
    navToReg: () -> Unit,
    navToEmailLogin : () -> Unit,
    onCloseClick : () -> Unit
){
    // The empty content slot means the layout draws nothing behind the sheet except the scrim, so
    // the caller places this over its own screen.
    ModalBottomSheetLayout(
        modifier= modifier,
        sheetState = state,

        sheetBackgroundColor = Secondary_100,

        scrimColor = Black_70,
        sheetContent = {
            IconButton(
                onClick = onCloseClick,
                modifier = Modifier.align(Alignment.End),
                content = closeBtn()
            )
            Image(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .width(162.dp),
                painter = painterResource(R.drawable.app_logo_default),
                contentDescription = "make a live",
            )
            Spacer(Modifier.height(15.dp))
            Button(
                modifier = Modifier.padding(top=0.dp,start=15.dp,end=15.dp,bottom=15.dp),
                onClick = {onCloseClick();navToEmailLogin()},
                shape = MaterialTheme.shapes.large,
                colors = ButtonDefaults.buttonColors(backgroundColor = Red100),
                content = emailLoginBtn()
            )
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .padding(vertical = 28.dp, horizontal = 0.dp)
                    .align(Alignment.CenterHorizontally)
            ) {
                // Both labels sit in a top-aligned Row, so the plain prompt and the bold red link
                // read as one centred sentence.
                Text(
                    text = getString(Locale, SharedRes.strings.login__no_account),
                    fontSize = 14.sp,
                    fontFamily = roboto,
                    fontWeight = FontWeight.Normal,
                    color = Color.White,
                )
                Text(
                    text = getString(Locale, SharedRes.strings.login__register_now),
                    modifier = Modifier.clickable {
                        // Same order as the email button: the close handler runs before navigation
                        // on every action.
                        onCloseClick()
                        navToReg()
                    },
                    fontSize = 14.sp,
                    fontFamily = roboto,
                    fontWeight = FontWeight.Bold,
                    color = Red100,
                )
            }
        },
        content = { }
    )
}

/**
 * Returns a lambda instead of being a composable itself; painterResource runs only when the
 * IconButton composes that lambda.
 */
private fun closeBtn(): @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.icon_close),
        contentDescription = "close",
    )
}

/**
 * The lambda has a RowScope receiver because Button's content slot expects one.
 */
private fun emailLoginBtn(): @Composable RowScope.() -> Unit = {
    Box(
        modifier =
        Modifier
            .fillMaxWidth()
            .padding(
                vertical = 4.dp,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // A null description marks the icon as decorative, so screen readers read only the button
        // text.
        Image(
            painter = painterResource(R.drawable.user_2),
            contentDescription = null,
            modifier =
            Modifier
                .align(Alignment.CenterStart)
                .size(24.dp),
        )
        // The Box fills the full width, so Alignment.Center centres this text across the whole
        // button rather than in the space after the icon.
        Text(
            text = Locale.getString(SharedRes.strings.login__login_with_email_or_phone),
            modifier =
            Modifier
                .align(Alignment.Center),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = roboto,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The preview starts the sheet Hidden and uses no-op callbacks, so taps in it do nothing.
 */
@Preview
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LoginOverlayPreview(){
    // Passing an empty Modifier matches the default and exercises the same call a screen would
    // make.
    LoginPopup(
        modifier = Modifier,
        state = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden),
        navToReg ={},
        navToEmailLogin = {},
        onCloseClick = {}
    )
}
