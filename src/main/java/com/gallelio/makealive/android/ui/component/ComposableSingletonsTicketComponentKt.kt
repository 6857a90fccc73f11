package com.gallelio.makealive.android.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

/**
 * Shared composable lambdas for the ticket component's buttons, created once and reused across
 * recompositions.
 */
object `ComposableSingletons$TicketComponentKt` {
    /**
     * Runs in RowScope, so the label and the 20dp icon sit side by side in a row.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = Locale.getString(SharedRes.strings.ticket__btn_feedback),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = roboto,
        )
        Icon(
            painterResource(R.drawable.icon_write),
            "play",
            Modifier.size(20.dp),
            Color.White,
        )
    }

    /**
     * Label for the go-to-live button; the icon's content description reads "play", matching its
     * play icon.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Text(
            text = Locale.getString(SharedRes.strings.common__go_to_live_btn),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = roboto,
        )
        Icon(
            painterResource(R.drawable.icon_play),
            "play",
            Modifier.size(20.dp),
            Color.White,
        )
    }
}
