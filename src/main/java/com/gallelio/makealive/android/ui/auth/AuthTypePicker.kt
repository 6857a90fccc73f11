/*
 * Renders a bordered two-tab row offering email and phone as auth methods, with the highlight
 * driven entirely by the caller's authMethod. It keeps no state of its own: a tap on the email tab
 * reports AuthMethod.EMAIL through switchType, and the highlight moves only when the caller passes
 * the new authMethod back in.
 */
package com.gallelio.makealive.android.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.android.ui.theme.White10
import com.gallelio.makealive.android.ui.theme.White50
import com.gallelio.makealive.util.AuthMethod
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

/**
 * Two equal-width tabs, each taking half the row through weight(1f); the selected one gets a
 * White10 fill, white text and bold weight.
 */
@Composable
fun AuthTypePicker(
    modifier: Modifier = Modifier,
    authMethod: AuthMethod,
    switchType: (AuthMethod) -> Unit
) = Row(
    modifier = modifier.border(1.dp, White50),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
) {
    // The email tab is clickable only while it is unselected, so tapping it when already selected
    // does nothing. Because padding comes before background and clickable, both the fill and the
    // tap area sit 3dp inside the border.
    Box(Modifier.weight(1f).padding(3.dp).background(
        if (authMethod == AuthMethod.EMAIL) White10 else Color.Transparent).clickable(authMethod != AuthMethod.EMAIL) { switchType(AuthMethod.EMAIL) }, contentAlignment = Alignment.TopStart) {
        // align(Alignment.Center) overrides the box's TopStart content alignment, centring the
        // label. The 8dp vertical padding sets the tab height.
        Text(getString(Locale, SharedRes.strings.auth__email_address), Modifier.padding(0.dp, 8.dp).align(Alignment.Center), if (authMethod == AuthMethod.EMAIL) Color.White else White50, fontSize = 14.sp, fontWeight = if (authMethod == AuthMethod.EMAIL) FontWeight.Bold else FontWeight.Normal,
            fontFamily = roboto)
    }
    // The phone option has no click handler; it is only shown, dimmed.
    Box(Modifier.weight(1f).padding(3.dp).background(if (authMethod == AuthMethod.PHONE) White10 else Color.Transparent), contentAlignment = Alignment.TopStart) {
        // When unselected, the phone label uses 30% white, dimmer than the email tab's White50.
        Text(getString(Locale, SharedRes.strings.auth__phone_number), Modifier.padding(0.dp, 8.dp).align(Alignment.Center), if (authMethod == AuthMethod.PHONE) Color.White else Color.White.copy(0.3f),
            fontSize = 14.sp, fontWeight = if (authMethod == AuthMethod.PHONE) FontWeight.Bold else FontWeight.Normal, fontFamily = roboto)
    }
}
