package com.gallelio.makealive.android.ui.auth

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.gallelio.makealive.android.R

/**
 * Suppress stays because these members take no receiver argument in use; the warning would
 * otherwise flag each lambda.
 */
@Suppress("UnusedReceiverParameter")
internal object `ComposableSingletons$ForgetPasswordKt` {
  /**
   * One shared instance is reused on every recomposition, so the icon lambda is never reallocated;
   * the description text is what screen readers announce for the back action.
   */
  internal val lambda_1: @Composable () -> Unit = {
    Icon(
        painterResource(R.drawable.icon_arrow_left),
        "return to last page",
        tint = Color.White,
    )
  }
}
