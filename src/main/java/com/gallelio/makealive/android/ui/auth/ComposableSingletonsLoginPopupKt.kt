package com.gallelio.makealive.android.ui.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

@Suppress("UnusedReceiverParameter")
internal object `ComposableSingletons$LoginPopupKt` {
  internal val lambda_1: @Composable () -> Unit = {
    Image(
      painter = painterResource(R.drawable.icon_close),
      contentDescription = "close",
    )
  }

  /**
   * Box fills the row so Center places the text in the middle of the whole button, not just after
   * the icon.
   */
  internal val lambda_2: @Composable RowScope.() -> Unit = {
    Box(
      modifier =
        Modifier
          .fillMaxWidth()
          .padding(
            vertical = 4.dp,
          ),
      contentAlignment = Alignment.TopStart,
    ) {
      // Null description keeps the icon decorative, so screen readers read only the label beside
      // it.
      Image(
        painter = painterResource(R.drawable.user_2),
        contentDescription = null,
        modifier =
          Modifier
            .align(Alignment.CenterStart)
            .size(24.dp),
      )
      // Text is resolved through Locale at composition time, so the label follows the current
      // language.
      Text(
        text = Locale.getString(SharedRes.strings.login__login_with_email_or_phone),
        modifier =
          Modifier
            .align(Alignment.Center),
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = roboto,
        textAlign = TextAlign.Center,
      )
    }
  }

  /**
   * Empty content slot; passing it draws nothing there.
   */
  internal val lambda_3: @Composable () -> Unit = {}
}
