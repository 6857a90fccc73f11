package com.gallelio.makealive.android.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry

/**
 * Holds composable lambdas that capture nothing, so each is built once here and shared by every
 * call site instead of being recreated on recomposition.
 */
internal object `ComposableSingletons$AccountGraphKt` {
    // Empty destination content, shared as a single composable lambda instance
    internal val lambda_1: Function4<AnimatedVisibilityScope, NavBackStackEntry, Composer, Int, Unit> =
        composableLambdaInstance(-985531067, false, @Composable { _: AnimatedVisibilityScope, it: NavBackStackEntry -> })
            as Function4<AnimatedVisibilityScope, NavBackStackEntry, Composer, Int, Unit>
}
