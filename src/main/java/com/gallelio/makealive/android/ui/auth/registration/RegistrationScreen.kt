package com.gallelio.makealive.android.ui.auth.registration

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

/**
 * Receiver is RowScope, so this label is meant as the content slot of a Row-based composable such
 * as a Button; text is resolved through the shared Locale.
 */
internal val cancelLabel: @Composable RowScope.() -> Unit = {
    Text(
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        text = getString(Locale, SharedRes.strings.common__btn_cancel),
        fontFamily = roboto,
    )
}
