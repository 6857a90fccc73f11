/*
 * Plays a looping Lottie star animation with no modifier, so the caller cannot size or place it.
 */
package com.gallelio.makealive.android.ui.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.gallelio.makealive.android.R

@Composable
fun Loader() {
    // Before the raw resource is parsed the composition is null and nothing shows, so a short
    // blank can come before the first frame.
    val animationComposition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(R.raw.makealive_star)
    )
    val animationProgress by animateLottieCompositionAsState(
        composition = animationComposition,
        iterations = LottieConstants.IterateForever,
    )

    LottieAnimation(
        composition = animationComposition,
        progress = { animationProgress },
    )
}
