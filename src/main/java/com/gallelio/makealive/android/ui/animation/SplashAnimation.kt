/*
 * Plays a splash Lottie animation once and tells the caller when it reaches its last frame.
 * Progress is read during composition, so the composable recomposes as it runs and adds the
 * callback effect at 1f.
 */
package com.gallelio.makealive.android.ui.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.gallelio.makealive.android.R

@Composable
fun SplashAnimation(onAnimationFinished: () -> Unit = {}) {
    val animationComposition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(R.raw.splash_f0518)
    )
    val animationProgress by animateLottieCompositionAsState(
        composition = animationComposition,
    )

    // Show the animation
    LottieAnimation(
        composition = animationComposition,
        progress = { animationProgress },
    )

    // Check if the animation has completed
    if (animationProgress == 1f) {
        // Runs once, after composition, while progress stays at 1f.
        LaunchedEffect(Unit) { onAnimationFinished() }
    }
}
