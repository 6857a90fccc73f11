package com.gallelio.makealive.android.ui.lightStick

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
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
 * Holds the row content for the light stick pairing button as a single stored lambda, so the same
 * instance is passed on every recomposition instead of a new one each time. The outer receiver is
 * RowScope, yet it draws its own full-width Row, so the icon and text line up from the start edge
 * no matter how the caller's row arranges its children. The icon has no content description
 * because the title text next to it already names the action. Both strings are looked up through
 * the shared resources for the current Locale at composition time, so they follow whatever Locale
 * holds when this runs.
 */
internal object `ComposableSingletons$LightStickButtonKt` {
    // Button content: bluetooth icon followed by the pairing title and description
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = {
                Image(
                    painter = painterResource(R.drawable.graphic_bluetooth),
                    contentDescription = null,
                    modifier = Modifier.size(48.dp)
                )
                Spacer(modifier = Modifier.width(15.dp))
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                    content = {
                        Text(
                            text = getString(Locale,
                                                 SharedRes.strings.live_streaming__light_stick_pair_title
                                             ),
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = roboto
                        )
                        Text(
                            text = getString(Locale,
                                                 SharedRes.strings.live_streaming__light_stick_pair_desc
                                             ),
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = roboto
                        )
                    }
                )
            }
        )
    }
}
