/*
 * Supplies the app's shared button styles, each wrapping a Material Button. Every variant falls
 * back to a full-width, padded modifier when the caller passes none. On click, every variant runs
 * the caller's callback and then hides the soft keyboard. The two red variants take an enabled
 * flag that drives a red colored shadow and a Black_50 disabled background. Content is either a
 * styled title or a composable supplied by the caller.
 */
package com.gallelio.makealive.android.ui.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.gallelio.makealive.android.coloredShadow
import com.gallelio.makealive.android.ui.theme.Black_50
import com.gallelio.makealive.android.ui.theme.LightGray
import com.gallelio.makealive.android.ui.theme.montserrat
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.android.ui.theme.Secondary_100

@Composable
fun DefaultMakeALiveBtn(
    modifier: Modifier? = null,
    title: String,
    enabled: Boolean,
    isHollowBg: Boolean = false,
    onClick: () -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // A caller's modifier replaces this whole chain, dropping the full width, the 29dp vertical
    // padding and the shadow. The shadow alpha is 0.7 when enabled and 0 when disabled, so
    // disabled buttons cast none.
    val modifier = modifier ?: Modifier
        .fillMaxWidth()
        .padding(horizontal = 0.dp, vertical = 29.dp).coloredShadow(Red100,if (enabled) .7f else 0f)


    // The callback runs before the keyboard hides; if no keyboard controller is available, only
    // the callback runs.
    Button(
        onClick = {
            onClick()
            keyboardController?.hide()
        },
        modifier = modifier,
        enabled = enabled,
        shape = MaterialTheme.shapes.large,
        contentPadding = PaddingValues(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 14.dp),
        // The hollow style shows only the red outline on a clear background.
        border = if (isHollowBg) BorderStroke(1.dp, Red100) else null,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = if (isHollowBg) Color.Transparent else Red100,
            disabledBackgroundColor = Black_50
                ),
    ) {
        // The text turns LightGray when disabled, alongside the Black_50 disabled background.
        Text(
            title,
            color = if (enabled) Color.White else LightGray,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold, fontFamily = montserrat
        )
    }
}

@Composable
fun DarkMakeALiveBtn(
    modifier: Modifier? = null,
    title: String,
    onClick: () -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // The fallback here pads 15dp on each side and adds no shadow.
    val modifier = modifier ?: Modifier
        .fillMaxWidth()
        .padding(horizontal = 15.dp, vertical = 0.dp)

    // No enabled flag is passed, so this button is always clickable.
    Button(
        onClick = {
            onClick()
            keyboardController?.hide()
        },
        modifier = modifier,
        shape = MaterialTheme.shapes.large,
        colors = ButtonDefaults.buttonColors(backgroundColor = Secondary_100),
    ) {
        Text(
            title, modifier = Modifier.padding(6.dp), color = Color.White, fontSize = 14.sp,
            fontWeight = FontWeight.Medium, fontFamily = roboto
        )
    }
}

@Composable
fun MakeALiveLargeBtnWithIcon(
    modifier: Modifier? = null,
    enabled: Boolean,
    btnContent: @Composable () -> Unit,
    onClick: () -> Unit
) {

    val keyboardController = LocalSoftwareKeyboardController.current
    // Same fallback as the default button, but the shadow alpha is 0.5 when enabled.
    val modifier = modifier ?: Modifier
        .fillMaxWidth()
        .padding(horizontal = 0.dp, vertical = 29.dp).coloredShadow(Red100,if (enabled) .5f else 0f)
    // Setting contentColor to white lets text and icons inside btnContent inherit white unless
    // they set their own color.
    Button(
        onClick = {
            onClick()
            keyboardController?.hide()
        },
        modifier = modifier,
        enabled = enabled,
        shape = MaterialTheme.shapes.large,
        contentPadding = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Red100,
            disabledBackgroundColor = Black_50,
            contentColor = Color.White
        ),
    ) {
        // The caller draws all content here, placed in the Button's row.
        btnContent()
    }
}
