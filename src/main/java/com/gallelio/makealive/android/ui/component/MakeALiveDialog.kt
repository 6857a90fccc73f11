/*
 * Shows a modal dialog with a title, an icon picked by DialogState, a centered message and one
 * hollow button, styled with the app's theme colors and fonts. A preview composes it with
 * localized strings from shared resources. The dialog keeps no state of its own: the caller passes
 * onClick and onDismissRequest and decides when to stop showing it.
 */
package com.gallelio.makealive.android.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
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
import androidx.compose.ui.window.Dialog
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.android.ui.theme.Secondary_100
import com.gallelio.makealive.android.ui.theme.White80
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

/**
 * state defaults to Success, so callers who leave it out get the success icon. The modifier passed
 * in styles only the inner Column, not the dialog window.
 */
@Composable
fun MakeALiveDialog(
    modifier: Modifier = Modifier,
    title: String,
    text: String,
    buttonTxt: String,
    onClick: () -> Unit,
    onDismissRequest: () -> Unit,
    state: DialogState = DialogState.Success
) {
    // onDismissRequest fires on a back press or an outside tap, but nothing here hides the dialog,
    // so the caller must drop it from composition.
    Dialog(
        onDismissRequest = onDismissRequest
    ){
        Column (
            modifier = modifier.background(Secondary_100),
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Spacer(Modifier.height(60.dp))
            Text(
                text = title,
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = clashGrotesk
            )

            // State icon: success or failure
            val painter = when (state){
                DialogState.Success -> painterResource(R.drawable.state_success)
                DialogState.Failure -> painterResource(R.drawable.state_failure)
            }
            // contentDescription is null, so screen readers skip the icon and rely on the title
            // and message text.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .size(90.dp)
            )
            // fillMaxWidth(0.8f) limits the message to 80% of the Column width, for example 240dp
            // in a 300dp column, so wrapped lines keep side margins.
            Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth(0.8f),
                color = White80,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(45.dp))

            // The button is always enabled. The horizontal padding insets it 15dp on each side of
            // the full width.
            DefaultMakeALiveBtn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 11.dp),
                title = buttonTxt,
                enabled = true,
                isHollowBg = true,
                onClick = onClick
            )
        }
    }
}

@Composable
@Preview
fun LoginDialogPreview(){
    // Only the required arguments are given, so state falls back to Success and the preview shows
    // the success icon.
    MakeALiveDialog(
        title = Locale.getString(SharedRes.strings.forgetPw__popup_reset_link_title),
        text = Locale.getString(SharedRes.strings.forgetPw__popup_reset_link_desc),
        buttonTxt = Locale.getString(SharedRes.strings.forgetPw__btn_understand),
        onClick = {},
        onDismissRequest = {}
    )
}
