package com.gallelio.makealive.android.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

/**
 * Shared slot lambdas for the top app bar, created once so every bar reuses the same instances.
 */
object `ComposableSingletons$ViuTopAppBarKt` {
    internal val lambda_1: @Composable () -> Unit = {
        Image(painterResource(R.drawable.app_logo_withouttext), "make a live")
    }

    // Renders nothing
    internal val lambda_2: @Composable RowScope.() -> Unit = {}

    internal val lambda_3: @Composable () -> Unit = {
        Text(
            text = Locale.getString(SharedRes.strings.ticket__my_tickets),
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = clashGrotesk,
        )
    }

    /**
     * Color.Unspecified keeps the drawable's own colours instead of applying a tint.
     */
    internal val lambda_4: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_question),
            "viu tv",
            tint = Color.Unspecified,
        )
    }

    internal val lambda_5: @Composable () -> Unit = {
        Image(painterResource(R.drawable.icon_arrow_left), "backIcon")
    }

    /**
     * Identical to lambda_5; both show the same back arrow.
     */
    internal val lambda_6: @Composable () -> Unit = {
        Image(painterResource(R.drawable.icon_arrow_left), "backIcon")
    }
}
