package com.gallelio.makealive.android.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

/**
 * Capture-free composable lambdas for the profile screen, created once and reused.
 */
internal object `ComposableSingletons$ProfileScreenKt` {
    /**
     * Save button label with explicit roboto font, 14.sp, normal weight.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-985531463, false, @Composable { _: RowScope ->
           Text(
               text = Locale.getString(SharedRes.strings.common__btn_save),
               fontFamily = roboto,
               fontSize = 14.sp,
               fontWeight = FontWeight.Normal
           )
        }) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-985535511, false, @Composable {
            // Fixed literal, not localized; white h6 text.
            Text(text = "Error", color = Color.White, style = MaterialTheme.typography.h6)
        }) as Function2<Composer, Int, Unit>
}
