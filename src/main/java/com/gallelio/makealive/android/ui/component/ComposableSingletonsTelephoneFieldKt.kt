package com.gallelio.makealive.android.ui.component

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.theme.lightGray
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

/**
 * Holds composable lambdas as single shared instances, so each use passes the same object rather
 * than allocating a new one per recomposition.
 */
object `ComposableSingletons$TelephoneFieldKt` {
    /**
     * Placeholder text for the telephone input; the string is looked up through Locale on every
     * composition, so it follows the current locale.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Text(
            text = Locale.getString(SharedRes.strings.auth__input_placeholder),
            color = lightGray,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto,
        )
    }
}
