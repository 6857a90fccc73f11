package com.gallelio.makealive.android.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

@Suppress("UnusedReceiverParameter")
internal object `ComposableSingletons$PhoneVerificationKt` {
  /**
   * Runs inside the button's RowScope; the label is looked up through Locale, so it follows the
   * current language.
   */
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(
      text = Locale.getString(SharedRes.strings.common__btn_skip),
      color = Color.White,
      fontSize = 14.sp,
      fontWeight = FontWeight.Normal,
      fontFamily = roboto,
    )
  }
}
