package com.gallelio.makealive.android.ui.live

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.gallelio.makealive.android.R

object `ComposableSingletons$StreamingVideoBlockKt` {
  /**
   * Created once and reused; draws the left-arrow icon, with "back" read out by screen readers.
   */
  internal val `lambda-1`: @Composable () -> Unit = {
    Image(painter = painterResource(R.drawable.icon_arrow_left), contentDescription = "back")
  }
}
