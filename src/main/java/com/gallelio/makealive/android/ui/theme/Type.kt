/*
 * Text styling: Typography feeds My_ApplicationTheme, while each FontFamily maps font weights to
 * bundled font resources.
 */
package com.gallelio.makealive.android.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.gallelio.makealive.android.R

/**
 * Only body1 is overridden; every other Material text style keeps the library default.
 */
val Typography = Typography(
    body1 = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default
    )
)

/**
 * Compose picks the font whose weight matches the request, else the nearest one, so
 * FontWeight.W800 resolves to the bold file.
 */
val clashGrotesk = FontFamily(
    Font(R.font.clash_grotesk_extralight, FontWeight.ExtraLight),
    Font(R.font.clash_grotesk_light, FontWeight.Light),
    Font(R.font.clash_grotesk_regular, FontWeight.Normal),
    Font(R.font.clash_grotesk_medium, FontWeight.Medium),
    Font(R.font.clash_grotesk_semibold, FontWeight.SemiBold),
    Font(R.font.clash_grotesk_bold, FontWeight.Bold),
)


/**
 * With no Light file, a Light request falls back to the Normal roboto file.
 */
val roboto = FontFamily(
    Font(R.font.roboto, FontWeight.Normal),
    Font(R.font.roboto_medium, FontWeight.Medium),
    Font(R.font.roboto_bold, FontWeight.Bold),
)

/**
 * Only Bold is declared, so any other weight requested from montserrat resolves to this bold file
 * or a synthesized style.
 */
val montserrat = FontFamily(
    Font(R.font.montserrat_bold, FontWeight.Bold)
)
