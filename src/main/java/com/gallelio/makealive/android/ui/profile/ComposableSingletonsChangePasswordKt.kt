package com.gallelio.makealive.android.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color

import com.test.viudemo.SharedRes
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

/**
 * Shared, capture-free composable lambdas for the change-password screen; each instance is created
 * once and reused across recompositions.
 */
internal object `ComposableSingletons$ChangePasswordKt` {
    /**
     * Button content for a RowScope slot; the label is resolved through Locale at composition
     * time, so a locale change shows on the next recomposition.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-985536986, false, @Composable { _: RowScope ->
            Text(color = Color.White, text =  Locale.getString(SharedRes.strings.common__btn_confirm))
        }) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-985537302, false, @Composable {
            // This label is a fixed literal and does not go through Locale, so it stays the same
            // in every language.
            Text(color = Color.White, text = "Error")
        }) as Function2<Composer, Int, Unit>

    /**
     * Same confirm label as lambda_1, kept as a separate instance with its own key.
     */
    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-985535631, false, @Composable { _: RowScope ->
            Text(color = Color.White, text = Locale.getString(SharedRes.strings.common__btn_confirm))
        }) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-985536070, false, @Composable {
            // Success title, resolved through Locale like the confirm labels.
            Text(color = Color.White, text = Locale.getString(SharedRes.strings.change_pw__success_title))
        }) as Function2<Composer, Int, Unit>
}
