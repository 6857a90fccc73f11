/*
 * Paints a full-size backdrop for an event screen. A Coil request loads the poster from posterUrl,
 * fades it in and runs BlurTransformation on the bitmap before display. A gradient box is then
 * drawn over it. The caller's Context is needed both to build the ImageRequest and to construct
 * the transformation.
 */
package com.gallelio.makealive.android.ui.event

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.gallelio.makealive.android.ui.theme.Black_50
import com.gallelio.makealive.android.userCase.BlurTransformation

@Composable
fun EventDetailBackground(posterUrl: String, context: Context) {
    // Box draws children in declaration order, so the gradient box declared second covers the
    // image. Both fill the parent's constraints. FillHeight scales the poster to the available
    // height, so wider or narrower images are cropped or leave side gaps. The overlay goes from
    // Black_50 at top and bottom to solid black at the vertical center.
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        // Blurred background image
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(posterUrl)
                .crossfade(true)
                .transformations(BlurTransformation(context, 25f)) // Apply blur here
                .build(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.FillHeight
        )

        // Gradient overlay on top of the blurred image
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Black_50,
                            Color.Black,
                            Black_50
                        )
                    )
                )
        ) {

        }
    }

}
