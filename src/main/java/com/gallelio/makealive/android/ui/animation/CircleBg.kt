/*
 * Loads a Lottie circle animation from a raw resource, loops it without end, and draws it as a
 * square, center-cropped layer. The loaded composition feeds the progress animator, and the
 * drawing reads that progress on each frame.
 */
package com.gallelio.makealive.android.ui.animation

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.gallelio.makealive.android.R

@Composable
fun CircleBg(modifier: Modifier = Modifier) {
    // Until the resource is loaded the composition is null, so nothing is drawn and progress stays
    // at its start.
    val animationComposition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(R.raw.makealive_animated_bg_circle)
    )
    val animationProgress by animateLottieCompositionAsState(
        composition = animationComposition,
        iterations = LottieConstants.IterateForever
    )

    LottieAnimation(
        composition = animationComposition,
        progress = { animationProgress },
        modifier = modifier
            .offset(y = 50.dp)
            .aspectRatio(1f),
        alignment = Alignment.Center,
        contentScale = ContentScale.Crop
    )
}

@Preview
@Composable
fun CircleBgPreview() {
    CircleBg()
}
