package com.gallelio.makealive.android.ui.landing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.bottomContentPadding
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

// Shared composable lambdas used by the landing screen
object `ComposableSingletons$LandingScreenKt` {
    /**
     * Stored once as a val so every use shares one lambda instance instead of allocating a new one
     * per recomposition; the receiver limits it to LazyColumn/LazyRow item content.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(80.dp))
    }

    /**
     * Uses bottomContentPadding rather than a fixed height, so the last item clears the bottom
     * area.
     */
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(bottomContentPadding))
    }

    /**
     * The RowScope receiver lets it serve as button content; the label comes from Locale, not
     * Compose resources.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(text = Locale.getString(SharedRes.strings.common__btn_confirm))
    }

    internal val lambda_4: @Composable () -> Unit = {
        Text(text = Locale.getString(SharedRes.strings.lightstick__disconnect_confirm))
    }
}
