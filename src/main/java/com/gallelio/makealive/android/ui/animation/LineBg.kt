/*
 * Plays a looping Lottie line animation from a raw resource, sized and placed only by the caller's
 * modifier.
 */
package com.gallelio.makealive.android.ui.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.gallelio.makealive.android.R

@Composable
fun LineBg(modifier: Modifier = Modifier) {
    val animationComposition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(R.raw.makealive_animated_bkgnd_line)
    )
    val animationProgress by animateLottieCompositionAsState(
        composition = animationComposition,
        iterations = LottieConstants.IterateForever,
    )

    LottieAnimation(
        composition = animationComposition,
        progress = { animationProgress },
        modifier = modifier
    )
}
