/*
 * Plays a splash animation on a black screen while a ConfigViewModel fetches the config for a
 * fixed app version, then moves to the home screen. The screen reads the view model's state and a
 * local flag set when the animation ends, and navigates only once both are ready. An error in the
 * state shows a dialog whose button or dismissal requests the config again, and a disallowed
 * version shows a dialog that offers the download link.
 */
package com.gallelio.makealive.android.ui.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.animation.SplashAnimation
import com.gallelio.makealive.android.ui.component.DialogState
import com.gallelio.makealive.android.ui.component.MakeALiveDialog
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.ConfigViewModel

@Composable
fun SplashScreen(navHome: () -> Unit, viewModel: ConfigViewModel = viewModel()) {
    // The version string sent with every config request, both the first one and each retry.
    val toValidate = "1.0.0"
    /** UI STATE **/
    val uiState = viewModel.state.value
    /** LOCALS **/
    val uriHandler = LocalUriHandler.current
    /** ANIMATION **/
    var isAnimated by remember { mutableStateOf(false) }
    /** API CALL **/
    LaunchedEffect(true) { getConfig(toValidate, viewModel) }
    /** NAVIGATION **/
    LaunchedEffect(key1 = isAnimated, key2 = uiState) {
        // The effect reruns whenever isAnimated or uiState changes, so navigation waits for
        // whichever comes last: if the animation ends while loading is still true, nothing happens
        // until a later state arrives with loading false, the version allowed and no error.
        if(isAnimated && !uiState.loading && uiState.isAllowedVersion && uiState.error == null)
            navHome()
    }
    /** VIEW **/
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.Black)
        .semantics { contentDescription = Tags.Splash.Container }) {
        Box(modifier = Modifier
            .align(Alignment.Center)
            .fillMaxSize(fraction = 0.5f)) {
            // Setting the flag recomposes the screen and restarts the navigation effect above.
            SplashAnimation(onAnimationFinished = { isAnimated = true })
        }
    }
    /** ERROR **/
    uiState.error?.let { error ->
        MakeALiveDialog(title = getString(Locale, SharedRes.strings.error__attention),
            text = error,
            buttonTxt = getString(Locale, SharedRes.strings.common__retry),
            onClick = { getConfig(toValidate, viewModel) },
            onDismissRequest = { getConfig(toValidate, viewModel) },
            state = DialogState.Failure)
    }
    /** I MUST UPDATE MY VERSION **/
    if(!uiState.loading && !uiState.isAllowedVersion) {
        // The dismiss handler is empty, so this dialog stays on screen. Its button does nothing
        // when downloadUrl is null.
        MakeALiveDialog(title = getString(Locale, SharedRes.strings.error__attention),
            text = getString(Locale, SharedRes.strings.error__update_app),
            buttonTxt = getString(Locale, SharedRes.strings.common__btn_confirm),
            onClick = {
                uiState.downloadUrl?.let { uriHandler.openUri(it) }
            },
            onDismissRequest = {},
            state = DialogState.Failure)
    }
}
/**
 * Both the first launch and the error dialog's retries go through this helper, so they always send
 * the same version.
 */
private fun getConfig(version: String, model: ConfigViewModel) {
    model.getConfig(version = version)
}
@Preview
@Composable
fun SplashScreenPreview() {
    SplashScreen(navHome = {})
}
