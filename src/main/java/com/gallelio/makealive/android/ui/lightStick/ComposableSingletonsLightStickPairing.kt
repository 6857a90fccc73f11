package com.gallelio.makealive.android.ui.lightStick

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

/**
 * Stored lambdas for the pairing screen: a close icon and a confirm label, each kept as one
 * instance across recompositions. The close icon is announced as "close" to accessibility
 * services. The confirm label is black with a 24sp line height and takes its text from the shared
 * resources for the current Locale.
 */
internal object `ComposableSingletons$LightStickPairingKt` {
    // Close icon
    internal val `lambda-1`: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.icon_close),
            contentDescription = "close"
        )
    }

    // Confirm button label
    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(
            text = getString(Locale,
                                 SharedRes.strings.common__btn_confirm
                             ),
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = roboto,
            lineHeight = 24.sp
        )
    }

}
