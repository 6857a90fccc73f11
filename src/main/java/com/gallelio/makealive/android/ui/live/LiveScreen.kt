/*
 * Builds the live-event screen. It loads event details through LiveStreamViewModel and takes the
 * stream URL and DRM token from the testing view model before the start or from the live view
 * model once live. It then draws a themed background with the video, a countdown, a camera
 * selector and scrollable event info. The chosen camera is kept locally in activeCamView and
 * passed to the view model through checkoutMainView or checkoutSideView. Full-screen layout comes
 * from landscape orientation or the fullVideo flag. Loading and error overlays are drawn after the
 * main Box, and the NotAvailable state navigates back.
 */
package com.gallelio.makealive.android.ui.live

import android.Manifest
import android.content.res.Configuration
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.rajat.pdfviewer.PdfViewerActivity
import com.rajat.pdfviewer.util.saveTo
import com.cynerex.CynerexBleLib.CynerexBleManager
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.animation.Loader
import com.gallelio.makealive.android.ui.component.DialogState
import com.gallelio.makealive.android.ui.component.MakeALiveDialog
import com.gallelio.makealive.android.ui.qrCode.isPermanentlyDenied
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.MakeALiveConfig
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.TestingVideoViewModel
import com.gallelio.makealive.viewModels.event.LiveState
import com.gallelio.makealive.viewModels.event.LiveStreamViewModel
import timber.log.Timber

@OptIn(ExperimentalPermissionsApi::class)
@ExperimentalMaterialApi
@Composable
fun LiveStreamingScreen(
    eventId: String?,
    back: () -> Unit,
    navHowToWatch: () -> Unit,
    navFaq: () -> Unit,
    viewModel: LiveStreamViewModel = viewModel(),
    testingVideoViewModel: TestingVideoViewModel = viewModel()
) {
    val fullScreenMode = remember { mutableStateOf<String>("hello") }
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The permission state is only read here, and the branches below just log its status.
    val permissionState: PermissionState = rememberPermissionState(
        permission = Manifest.permission.ACCESS_FINE_LOCATION
    )
    val activeCamView = remember{ mutableStateOf<CamViews>(CamViews.MAIN)}
    // The branches are checked in order (granted, then rationale, then permanently denied), so
    // each recomposition logs at most one message, or none if no branch matches.
    if (permissionState.status.isGranted) {
        Timber.d("Fine-Location permission accepted")
    } else if (permissionState.status.shouldShowRationale) {
        Timber.d("Fine-Location permission is needed to access light stick")
    } else if (permissionState.isPermanentlyDenied()) {
        Timber.d("Fine-Location permission was permanently denied. You can enable it in the app settings.")
    }
    val isPermissionAccepted =  permissionState.status.isGranted
    // Reading the view models' state values during composition subscribes the screen, so any state
    // change recomposes it and reruns the URL and token selection below.
    val state = viewModel.state.value
    val testingState = testingVideoViewModel.state.value
    val liveState =  state.liveState

    val orientation = LocalConfiguration.current.orientation
    val fullVideo = remember { mutableStateOf<Boolean>(false) }
    val landScape =
        (orientation == Configuration.ORIENTATION_LANDSCAPE)
    // True if the user asked for full screen or the device is in landscape. For example, portrait
    // with fullVideo false gives false, so the divider, camera block and info column are drawn.
    val fullScreenByRotation = fullVideo.value || landScape

    // PreStart plays the demo stream from testingVideoViewModel and LiveStarted plays the event's
    // own stream. Any other state gives null for both the URL and the token.
    var streamUrl = when (liveState){
        LiveState.PreStart -> testingState.streamUrl
        LiveState.LiveStarted -> state.streamUrl
        else -> null
    }
    var drmToken = when (liveState){
        LiveState.PreStart -> testingState.drmToken
        LiveState.LiveStarted -> state.drmToken
        else -> null
    }
    Timber.d(streamUrl)

    val event = state.event

    // Keyed on a constant, so it runs once when the screen enters composition. A null eventId
    // skips the load, which leaves event null and hides the video block.
    LaunchedEffect(true){
        if (eventId!=null){
            viewModel.getEventDetail(eventId)
        }
    }
    // Keyed on liveState, so the demo video is requested each time the state changes to PreStart,
    // not on every recomposition.
    LaunchedEffect(liveState) {
        if (liveState == LiveState.PreStart)
            testingVideoViewModel.requestDemoVideo("demo")
    }
    val coroutineScope = rememberCoroutineScope()

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // FillBounds stretches the drawable over the whole Box whatever the aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.theme_red),
            null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The video block appears only after event details with a name have loaded.
            if (event?.eventName == null) {
            } else {
                VideoBlockWithMultiCam(
                    modifier = Modifier,
                    eventName = event.eventName,
                    streamUrl = streamUrl,
                    drmToken = drmToken,
                    activeCamView.value,
                    liveState == LiveState.LiveStarted,
                    fullVideo.value,
                    landScape,
                    back,
                    {fullVideo.value = true},
                    {fullVideo.value = false},
                    {
                        viewModel.checkoutMainView()
                        activeCamView.value = CamViews.MAIN
                    },
                    {
                        viewModel.checkoutSideView()
                        activeCamView.value = CamViews.SIDE
                    }
                )
            }
            // The countdown shows once currentStreaming has a start time. Its callback reloads
            // event details for the same eventId and does nothing when eventId is null.
            if (state.currentStreaming?.streamStart == null) {
            } else {
                LiveCountdownBlock(state.currentStreaming?.streamStart!!,{eventId?.let { viewModel.getEventDetail(it) }})
            }
            if(!fullScreenByRotation){
                if (liveState == LiveState.LiveStarted){
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(2.dp)
                            .background(Red100)
                    )
                    // isFullScreen is always false here, because this block sits inside the
                    // !fullScreenByRotation branch.
                    MultiCamBlock(
                        modifier = Modifier,
                        selectedView = activeCamView.value,
                        isFullScreen = fullScreenByRotation,
                        onMainCamClick ={
                            viewModel.checkoutMainView()
                            activeCamView.value = CamViews.MAIN
                        },
                        onSideCamClick ={
                            viewModel.checkoutSideView()
                            activeCamView.value = CamViews.SIDE
                        }
                    )
                }

                // The scroll state is remembered inside the non-full-screen branch, so leaving
                // that branch forgets it and the scroll position resets after rotating back.
                val scrollState = rememberScrollState()
                Column(
                    modifier = Modifier.verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    if (event?.eventName != null) {
                        Timber.d("render info block")
                        // FAQ opens the configured PDF URL in PdfViewerActivity with a localized
                        // title. Pair starts a BLE scan through the shared stick client. The terms
                        // click does nothing.
                        InfoBlock(
                            title = event.eventName,
                            date = event.eventTimeDisplay,
                            info = event.info,
                            noticeTitle = event.noticeTitle,
                            noticeBody = event.notice,
                            liveState = state.liveState,
                            onTncClick = {},
                            navHowToWatch = navHowToWatch,
                            onFaqClick = {
                                context.startActivity(
                                    PdfViewerActivity.launchPdfFromUrl(
                                        context,
                                        MakeALiveConfig.faq,
                                        getString(Locale, SharedRes.strings.faq__title),
                                        saveTo.ASK_EVERYTIME,
                                        false
                                    )
                                )
                            },
                            onPairClick = {
                                Log.i("jorvel", "start scanning light stick")
                                CynerexBleManager.getShared().getStickClient().startScan()
                            }
                        )
                    }
                }
            }
        }
    }
    // Drawn after the main Box in the same parent, so the translucent overlay sits above
    // everything while either loading flag is set.
    if (state.loading || state.streamLoading) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Color.Black.copy(alpha = 0.8f)
                ),
            contentAlignment = Alignment.Center
        ) {
            Loader()
        }
    }
    // Both confirm and outside dismissal clear the error through the view model, and the dialog
    // disappears once state.error becomes null.
    state.error?.let { error ->
        MakeALiveDialog(
            title = getString(Locale, SharedRes.strings.error__attention),
            text = error,
            buttonTxt = getString(Locale, SharedRes.strings.common__btn_confirm),
            onClick = {
                viewModel.dismissError()
            },
            onDismissRequest = {
                viewModel.dismissError()
            },
            state = DialogState.Failure
        )
    }

    // The effect exists only while the state is NotAvailable and is keyed on true, so back() runs
    // once each time the screen enters that state.
    if (liveState == LiveState.NotAvailable) {
        LaunchedEffect(true) {
            Timber.d("not available")
            back()
        }
    }
}
