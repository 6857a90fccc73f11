package com.gallelio.makealive.android.ui.live

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraint block that adds no constraints, leaving the element unconstrained.
 */
internal class ConstrainAsNoop : (ConstrainScope) -> Unit {
    override operator fun invoke(constrainAs: ConstrainScope) {}
}
