/*
 * Applies a MaterialTheme that always uses the dark palette, the Typography from Type.kt and the
 * imported Shapes to the given content.
 */
package com.gallelio.makealive.android.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable

import com.example.myapplication.android.ui.theme.Shapes

/**
 * Colors not set here keep the darkColors defaults.
 */
private val DarkColorPalette = darkColors(
    primary = Red100,
    primaryVariant = Purple700,
    secondary = Teal200,
    background = Secondary_100
)

@Composable
fun My_ApplicationTheme(content: @Composable () -> Unit) {
    val colors = DarkColorPalette

    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
