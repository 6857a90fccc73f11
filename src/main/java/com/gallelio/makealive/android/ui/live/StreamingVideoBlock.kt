/*
 * Plays one event stream in a player view with overlay bars and fullscreen modes, and forwards
 * light data from the stream's metadata to a Bluetooth LE advertising client. The player is built
 * once per stream URL, either as a Widevine-protected DASH source when a DRM token is present or
 * from a plain MediaItem otherwise. Its listener turns ID3 TXXX frames holding ten-number arrays
 * into a byte payload for the advertiser. Two lifecycle observers tie everything to the host: one
 * prepares and stops playback, the other requests the needed permission and starts or stops
 * advertising. At the end of each composition the fullscreen flags decide orientation locking and
 * system bar visibility, using the orientation and system bar helpers at the bottom.
 */
package com.gallelio.makealive.android.ui.live

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.cynerex.CynerexBleLib.CynerexBleManager
import com.cynerex.CynerexBleLib.CynerexConf
import com.pallycon.widevinelibrary.PallyconDrmException
import com.pallycon.widevinelibrary.PallyconWVMSDK
import com.pallycon.widevinelibrary.PallyconWVMSDKFactory
import com.pallycon.widevinelibrary.UnAuthorizedDeviceException
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.databinding.VideoPlayerBinding
import com.gallelio.makealive.android.getActivity
import com.gallelio.makealive.android.ui.qrCode.isPermanentlyDenied
import com.gallelio.makealive.android.ui.theme.montserrat
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.CynerexHelper
import com.gallelio.makealive.util.MakeALiveConfig
import com.gallelio.makealive.util.getString
import java.util.UUID
import timber.log.Timber

/**
 * Draws the player, its bars and the camera switcher for one stream, and runs every side effect on
 * each recomposition from the caller's flags. Wherever both are tested, isForceFullScreen is
 * checked before isRotatedFullScreen. A null streamUrl gives no player, but the black frame and
 * bars are still drawn.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Suppress(
    "CyclomaticComplexMethod",
    "LongMethod",
)
@Composable
fun VideoBlockWithMultiCam(
    modifier: Modifier = Modifier,
    eventName: String,
    streamUrl: String?,
    drmToken: String?,
    selectedView: CamViews,
    isLive: Boolean,
    isForceFullScreen: Boolean,
    isRotatedFullScreen: Boolean,
    back: () -> Unit,
    forceFullScreenClick: () -> Unit,
    forceFullScreenExit: () -> Unit,
    checkoutMainView: () -> Unit,
    checkoutSideView: () -> Unit,
) {
    val context = LocalContext.current

    // Get current configuration
    val configuration = LocalConfiguration.current
    // Use the lifecycle owner to detect app foreground/background
    val lifecycleOwner = LocalLifecycleOwner.current
    // Log the current orientation
    Timber.d(configuration.orientation.toString())

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Timber.d("url: $streamUrl")
        // Rebuilt on every recomposition, but only read by the non-DRM branch inside the
        // remembered player block, and only when that block runs for a new URL.
        val mediaItem: MediaItem = MediaItem.Builder().setUri(streamUrl).build()
        // Initialise the DRM SDK once; null when initialisation fails
        val wvmSdk: PallyconWVMSDK? = remember {
            try {
                // Initialised with the site id and key from config. Any throwable, including one
                // from getInstance, is swallowed and leaves the remembered value null for the
                // lifetime of this composition.
                PallyconWVMSDKFactory.getInstance(context).apply {
                    init(context, null, MakeALiveConfig.drmSiteId, MakeALiveConfig.drmSiteKey)
                }
            } catch (e: Throwable) {
                null
            }
        }
        // Create player safely - only when URL is not null and remember by URL
        val player = remember(streamUrl) {
            // With a null streamUrl the remembered player is null, so the lifecycle effect is
            // skipped and playerView gets no player. drmToken is read only when the block runs: a
            // new token with the same URL does not rebuild the player.
            streamUrl?.let { url ->
                ExoPlayer.Builder(context).build().apply {
                    // With a token the URL is always treated as DASH and wired to a Widevine
                    // session. Without one, the plain MediaItem leaves the source type to the
                    // player.
                    if (drmToken != null) {
                        try {
                            // Round-trips the Widevine scheme UUID constant through its string
                            // form, giving an equal UUID.
                            val uuid = UUID.fromString(C.WIDEVINE_UUID.toString())
                            val drmSessionManager = wvmSdk?.createDrmSessionManagerByToken(
                                uuid,
                                "https://license-global.pallycon.com/ri/licenseManager.do",
                                Uri.parse(url),
                                drmToken,
                            )
                            val dataSourceFactory = DefaultDataSource.Factory(context)

                            // The provider hands back the same session manager for every request.
                            // The MediaItem is built again from the URL rather than reusing
                            // mediaItem above.
                            val mediaSource = DashMediaSource.Factory(dataSourceFactory)
                                .setDrmSessionManagerProvider {
                                    drmSessionManager!!
                                }
                                .createMediaSource(MediaItem.fromUri(url))

                            // Only the DRM path prepares here; the plain path is first prepared by
                            // the ON_RESUME handler below.
                            setMediaSource(mediaSource)
                            prepare()
                        } catch (e: PallyconDrmException) {
                            // When a step before setMediaSource throws, the player is left without
                            // media, which is the case the view's update block reports as not
                            // ready.
                            e.printStackTrace()
                        } catch (e: UnAuthorizedDeviceException) {
                            e.printStackTrace()
                        } catch (e: Throwable) {
                            Log.d("Robin", "drm error $e")
                        }
                    } else {
                        setMediaItem(mediaItem)
                    }
                    // Added on both paths, including after a failed DRM setup.
                    addListener(
                        object : Player.Listener {
                            override fun onPlayerError(error: PlaybackException) {
                                super.onPlayerError(error)
                                Timber.e(error)
                            }

                            override fun onMetadata(metadata: Metadata) {
                                super.onMetadata(metadata)
                                Log.d("alex metadata", metadata.toString())
                                // Entries that are not a TextInformationFrame are skipped; an
                                // error in any other step ends the loop.
                                try {
                                    for (index in 0 until metadata.length()) {
                                        val entry = metadata[index] as? TextInformationFrame ?: continue
                                        val metaId = entry.id
                                        val value = entry.value
                                        val desc = entry.description.toString()
                                        Log.d("alex id", metaId)
                                        Log.d("alex value", value)
                                        Log.d("alex description", desc)
                                        // Matches a bracketed list of exactly ten comma-separated
                                        // unsigned integers with no spaces, e.g.
                                        // [255,0,0,100,1,5,0,0,0,3]. Nine or eleven numbers,
                                        // spaces or signs do not match. The regex is rebuilt for
                                        // every entry.
                                        val pattern = Regex("^\\[(\\d+)(,\\d+){9}\\]$")
                                        // Only user-defined text frames are acted on. The
                                        // description is logged but takes no part in the check.
                                        if (metaId == "TXXX" && pattern.matches(value)) {
                                            val lightData = CynerexHelper.streamMetaToIntArray(value)
                                            Log.d("alex streamMetaToIntArray", lightData.toString())
                                            // The parsed length is checked again, so a helper
                                            // result other than ten numbers sends nothing.
                                            if (lightData.size == 10) {
                                                // The buffer starts at ten zero bytes, and positions
                                                // not named by the seven index constants stay zero.
                                                // lightData[6], [7] and [8] are never copied.
                                                var data = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
                                                // toByte keeps the low eight bits, so 255 becomes -1
                                                // and 256 becomes 0. The example above gives R=-1,
                                                // G=0, B=0, DIM=100, MODE=1, FREQ=5 and MDD=3.
                                                data[CynerexConf.DATA_IDX_R] = lightData[0].toByte()
                                                data[CynerexConf.DATA_IDX_G] = lightData[1].toByte()
                                                data[CynerexConf.DATA_IDX_B] = lightData[2].toByte()
                                                data[CynerexConf.DATA_IDX_DIM] = lightData[3].toByte()
                                                data[CynerexConf.DATA_IDX_MODE] = lightData[4].toByte()
                                                data[CynerexConf.DATA_IDX_FREQ] = lightData[5].toByte()
                                                data[CynerexConf.DATA_IDX_MDD] = lightData[9].toByte()
                                                // Logs the array's identity hash, not its contents.
                                                Log.d(
                                                    "alex light stick data",
                                                    "${data.hashCode()}",
                                                )
                                                // Each matching frame replaces the advertised
                                                // payload. Starting the advertising itself is done
                                                // separately by the permission checks below.
                                                CynerexBleManager.getShared().advClient.updateWithArray(
                                                    data,
                                                )
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    Log.e("alex", e.toString())
                                }
                            }
                        },
                    )
                }
            }
        }


        // Handle player lifecycle safely - only when player is not null
        player?.let { exoPlayer ->
            DisposableEffect(lifecycleOwner, streamUrl) {
                // The effect is keyed by lifecycleOwner and streamUrl. A new URL disposes the old
                // effect, which releases the player that effect captured, before the new player is
                // observed.
                val playerLifecycleObserver = LifecycleEventObserver { _, event ->
                    when (event) {
                        // stop sends the player to idle, so each resume must prepare again before
                        // playWhenReady can start playback. An owner that is already resumed
                        // replays ON_RESUME to a newly added observer, so playback also starts on
                        // the first composition.
                        Lifecycle.Event.ON_RESUME -> {
                            Timber.d("resume")
                            exoPlayer.prepare()
                            exoPlayer.playWhenReady = true
                        }

                        // A pause stops playback outright rather than pausing it, so the live
                        // position is not kept across a pause and resume.
                        Lifecycle.Event.ON_PAUSE -> {
                            exoPlayer.stop()
                        }

                        Lifecycle.Event.ON_STOP -> {
                            exoPlayer.stop()
                            Timber.d("stop")
                        }

                        else -> Unit
                    }
                }
                lifecycleOwner.lifecycle.addObserver(playerLifecycleObserver)

                onDispose {
                    Timber.d("bye")
                    lifecycleOwner.lifecycle.removeObserver(playerLifecycleObserver)
                    // A released player cannot be prepared again. Only a new streamUrl builds a
                    // fresh one.
                    exoPlayer.release()
                }
            }
        }
        // Check if we are at least Android 12
        val isAtLeastAndroid12 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        // Location Permission
        val fineLocationPermissionState =
            rememberPermissionState(android.Manifest.permission.ACCESS_FINE_LOCATION)
        // Bluetooth Advertisement Permission
        val bluetoothAdvertisePermissionState =
            rememberPermissionState(android.Manifest.permission.BLUETOOTH_ADVERTISE)
        // Bluetooth Manager
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // Bluetooth Adapter
        val adapter = manager.adapter

        val isBluetoothOn = adapter.isEnabled
        val hasFineLocationPermission = fineLocationPermissionState.status.isGranted
        val hasBluetoothAdvertisePermission = bluetoothAdvertisePermissionState.status.isGranted

        // Android 12 (API 31) and later gate on BLUETOOTH_ADVERTISE, and older versions on fine
        // location. This branch runs on every recomposition, so start is called again on each pass
        // while the permission is held.
        if (isAtLeastAndroid12) {
            when {
                // Bluetooth Advertise permission granted
                bluetoothAdvertisePermissionState.status.isGranted -> {
                    Timber.d("Bluetooth Advertise permission accepted")
                    try {
                        CynerexBleManager.getShared().advClient.start()
                    } catch (e: Exception) {
                        Timber.e("FAIL to start broadcast.")
                        Timber.e(e)
                    }
                }

                // Bluetooth Advertise permission denial
                bluetoothAdvertisePermissionState.status.shouldShowRationale -> {
                    // Only logs; no rationale is shown to the user here.
                    Timber.d(
                        "Bluetooth Advertise permission is needed to access light stick",
                    )
                }

                // Bluetooth Advertise permission permanently denied
                bluetoothAdvertisePermissionState.isPermanentlyDenied() -> {
                    // Reached only when the permission is neither granted nor due a rationale.
                    Timber.d(
                        "Bluetooth Advertise permission was permanently denied. You can enable it in the app settings.",
                    )
                }

                else -> Unit
            }
        } else {
            when {
                // Fine location permission granted
                fineLocationPermissionState.status.isGranted -> {
                    // Same order of checks as the Android 12 branch, applied to the location
                    // permission.
                    Timber.d("Fine-Location permission accepted")
                    try {
                        CynerexBleManager.getShared().advClient.start()
                    } catch (e: Exception) {
                        Timber.e("FAIL to start broadcast.")
                        Timber.e(e)
                    }
                }

                // Fine location permission denial
                fineLocationPermissionState.status.shouldShowRationale -> {
                    Timber.d("Fine-Location permission is needed to access light stick")
                }

                // Fine location permission permanently denied
                fineLocationPermissionState.isPermanentlyDenied() -> {
                    Timber.d(
                        "Fine-Location permission was permanently denied. You can enable it in the app settings.",
                    )
                }

                else -> Unit
            }
        }
        // UI State
        val showTopBar = remember { mutableStateOf(true) }
        // The top bar starts visible and the bottom bar hidden. After the first controller
        // visibility change, both follow the player controls together.
        val showBottomBar = remember { mutableStateOf(false) }
        // Set only by the fullscreen toggle during rotated fullscreen. It is cleared in the same
        // composition pass that acts on it at the end of this function.
        val isRotatedFullScreenCancelled = remember { mutableStateOf(false) }

        // Either fullscreen flag fills the space. Otherwise the player keeps a 16:9 box at full
        // width, sized from the width because matchHeightConstraintsFirst is false: a 360dp-wide
        // screen gives a 202.5dp-high player.
        val videoPlayerModifier: Modifier = if (isForceFullScreen || isRotatedFullScreen) {
            modifier
                .fillMaxSize()
                .background(Color.Black)
        } else {
            modifier
                .aspectRatio(16f / 9f, false)
                .fillMaxWidth()
                .background(Color.Black)
        }

        val videoScreenModifier: Modifier = if (isForceFullScreen || isRotatedFullScreen) {
            // weight comes from the enclosing Column's scope. In fullscreen it gives the
            // ConstraintLayout the column's remaining height; otherwise the layout wraps the 16:9
            // player.
            Modifier.weight(1f)
        } else {
            Modifier
        }
        val videoScreenFinalModifier = videoScreenModifier.wrapContentHeight()

        // Screen UI
        ConstraintLayout(
            modifier = videoScreenFinalModifier,
        ) {
            val (videoPlayer, topBar, bottomBar) = createRefs()
            // update runs after inflation and again whenever state it reads changes. Each run
            // re-applies the player, the error message, the listener and the layout params.
            AndroidViewBinding(
                factory = VideoPlayerBinding::inflate,
                modifier = videoPlayerModifier
                    .testTag("VideoPlayer")
                    .constrainAs(videoPlayer) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                update = {
                    playerView.player = player
                    // A DRM stream whose setup failed has no media: the view says so
                    playerView.setCustomErrorMessage(if (player != null && drmToken != null && player.currentMediaItem == null) getString(Locale, SharedRes.strings.error__live_stream_not_ready) else null)
                    // Show the overlay bars together with the player controls
                    playerView.setControllerVisibilityListener(
                        StyledPlayerView.ControllerVisibilityListener { visibility ->
                            Timber.d("$visibility")
                            // One listener drives both bars, so they always appear and disappear
                            // together with the controls.
                            val isVisible = visibility == View.VISIBLE
                            showTopBar.value = isVisible
                            showBottomBar.value = isVisible
                        },
                    )
                    playerView.onResume()
                    playerView.layoutParams = (playerView.layoutParams as FrameLayout.LayoutParams).apply {
                        // Only force fullscreen overrides the view's layout params, and nothing
                        // resets them to other values when force fullscreen ends. Rotated
                        // fullscreen relies on videoPlayerModifier alone.
                        if (isForceFullScreen) {
                            width = ViewGroup.LayoutParams.MATCH_PARENT
                            height = ViewGroup.LayoutParams.MATCH_PARENT
                        }
                    }
                },
            )

            // Top Bar
            if (showTopBar.value) {
                // Anchored to the player's top edge, with a black-to-transparent gradient so the
                // bar stays legible over video.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Brush.verticalGradient(listOf(Color.Black, Color.Transparent)))
                        .constrainAs(topBar) {
                            top.linkTo(videoPlayer.top)
                            start.linkTo(videoPlayer.start)
                            end.linkTo(videoPlayer.end)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Force fullscreen swaps the back button for the event name. Rotated
                    // fullscreen keeps the back button.
                    if (isForceFullScreen) {
                        // Show Event Name in force full screen
                        Text(
                            text = eventName,
                            modifier = Modifier.padding(
                                horizontal = 15.dp,
                                vertical = 20.dp,
                            ),
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = montserrat,
                        )
                    } else {
                        // Show Back Arrow Button otherwise
                        IconButton(
                            onClick = back,
                        ) {
                            Image(painter = painterResource(R.drawable.icon_arrow_left), contentDescription = "back")
                        }
                    }
                }
            }
            // Bottom Bar
            if (showBottomBar.value) {
                // Anchored to the player's bottom edge. It holds the live badge, the fullscreen
                // toggle and, in fullscreen, the camera switcher.
                Column(
                    modifier = Modifier.constrainAs(bottomBar) {
                        bottom.linkTo(videoPlayer.bottom)
                        start.linkTo(videoPlayer.start)
                        end.linkTo(videoPlayer.end)
                    },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Box(
                        modifier = Modifier
                            .background(
                                Brush.verticalGradient(
                                    listOf(
                                        Color.Transparent,
                                        Color.Black,
                                    ),
                                ),
                            )
                            .fillMaxWidth(),
                    ) {
                        // The red dot and label appear only for live streams.
                        if (isLive) {
                            Row(
                                modifier = Modifier.padding(18.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Box(
                                    modifier = Modifier
                                        .clip(CircleShape)
                                        .size(12.dp)
                                        .background(Red100),
                                )
                                Spacer(modifier = Modifier.width(5.dp))
                                Text(
                                    text = Locale.getString(SharedRes.strings.event_detail__live),
                                    color = Red100,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = roboto,
                                )
                            }
                        }
                        // A new lambda is made whenever one of the captured flags or callbacks
                        // changes. The MutableState key keeps the same identity, so it never
                        // triggers a rebuild on its own.
                        val fullScreenToggle = remember(
                            isForceFullScreen,
                            forceFullScreenExit,
                            isRotatedFullScreen,
                            isRotatedFullScreenCancelled,
                            forceFullScreenClick,
                        ) {
                            {
                                // Branch order matters: with both flags true, the tap exits force
                                // fullscreen through the caller rather than cancelling rotation.
                                when {
                                    isForceFullScreen -> {
                                        forceFullScreenExit()
                                        isRotatedFullScreenCancelled.value = false
                                    }

                                    // Leaving rotated fullscreen is only flagged; the branch at
                                    // the end of this function then turns the screen to portrait.
                                    isRotatedFullScreen -> {
                                        isRotatedFullScreenCancelled.value = true
                                    }

                                    else -> {
                                        // From the normal view the caller's callback is invoked,
                                        // and any leftover cancel flag is cleared.
                                        forceFullScreenClick()
                                        isRotatedFullScreenCancelled.value = false
                                    }
                                }
                            }
                        }

                        IconButton(
                            onClick = fullScreenToggle,
                            modifier = Modifier.align(Alignment.CenterEnd),
                        ) {
                            // The exit icon shows whenever either fullscreen flag is set, matching
                            // the toggle's first two branches.
                            if (isForceFullScreen || isRotatedFullScreen) {
                                Image(
                                    painterResource(R.drawable.icon_fullscreenexit),
                                    "exit fullscreen"
                                )
                            } else {
                                Image(
                                    painterResource(R.drawable.icon_fullscreen),
                                    "fullscreen"
                                )
                            }
                        }
                    }
                    // The camera switcher appears only for live streams in fullscreen, below a red
                    // divider, and only while the bottom bar is visible.
                    if (isLive && (isForceFullScreen || isRotatedFullScreen)) {
                        Divider(modifier = Modifier
                            .fillMaxWidth()
                            .height(2.dp)
                            .background(Red100))
                        // isFullScreen is always true here because of the enclosing condition.
                        MultiCamBlock(
                            modifier = Modifier,
                            selectedView = selectedView,
                            isFullScreen = isForceFullScreen || isRotatedFullScreen,
                            onMainCamClick = checkoutMainView,
                            onSideCamClick = checkoutSideView,
                        )
                    }
                }
            }
        }
        // Request permissions on start, stop the broadcast on stop and clean up on dispose
        DisposableEffect(lifecycleOwner) {
            // An owner that is already started replays ON_START to a newly added observer, so the
            // permission request also fires on the first composition. The request is launched on
            // every start, even when the permission is already held.
            val locationLifecycleObserver = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        if (isAtLeastAndroid12) {
                            bluetoothAdvertisePermissionState.launchPermissionRequest()
                        } else {
                            fineLocationPermissionState.launchPermissionRequest()
                        }
                        // Starts again the broadcast that ON_STOP stopped, while the permission is held
                        if ((if (isAtLeastAndroid12) bluetoothAdvertisePermissionState else fineLocationPermissionState).status.isGranted) {
                            try {
                                CynerexBleManager.getShared().advClient.start()
                            } catch (e: Exception) {
                                Timber.e(e)
                            }
                        }
                    }

                    // After this stop, ON_START above starts advertising again.
                    Lifecycle.Event.ON_STOP -> {
                        try {
                            CynerexBleManager.getShared().advClient.stop()
                            Log.i("alex", "Trying to stop broadcast")
                        } catch (e: Exception) {
                            Log.e("alex", e.toString())
                        }
                    }

                    else -> Unit
                }
            }
            lifecycleOwner.lifecycle.addObserver(locationLifecycleObserver)

            // Runs when the lifecycle owner changes or the block leaves composition. The player
            // here is the one captured when this effect started, because the effect is keyed only
            // by lifecycleOwner.
            onDispose {
                CynerexBleManager.getShared().advClient.stop()
                lifecycleOwner.lifecycle.removeObserver(locationLifecycleObserver)
                player?.release()
            }
        }
        when {
            // Evaluated after the layout on each composition. LockScreenOrientation puts the
            // previous orientation back when this branch stops being taken and its effect leaves
            // composition.
            isForceFullScreen -> {
                hideSystemBars(context)
                LockScreenOrientation(orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            }
            // Both calls take effect in order, so the orientation ends up as NOSENSOR. Clearing
            // the flag during composition causes another pass, which reaches the else branch and
            // shows the system bars once the screen has turned.
            isRotatedFullScreenCancelled.value -> {
                LockScreenOrientationUnrestored(orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                LockScreenOrientationUnrestored(orientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR)
                isRotatedFullScreenCancelled.value = false
            }
            // Only the bars are hidden here; no orientation lock is applied.
            isRotatedFullScreen -> {
                hideSystemBars(context)
            }
            else -> showSystemBars(context)
        }
    }
}

@Composable
fun StreamingVideoBlock(
    modifier: Modifier = Modifier,
    eventName: String,
    streamUrl: String?,
    isLive: Boolean,
    isFullScreen: Boolean = false,
    onFullScreenClick: () -> Unit,
    back: () -> Unit,
) {
}

/**
 * Sets the activity's requested orientation on entering composition and puts back the earlier
 * value on leaving. Because the effect is keyed by Unit, a changed orientation argument is ignored
 * until the call leaves and re-enters composition. With no activity in the context chain it does
 * nothing.
 */
@Composable
fun LockScreenOrientation(orientation: Int) {
    val context = LocalContext.current
    DisposableEffect(Unit) {
        val activity = context.getActivity() ?: return@DisposableEffect onDispose {}

        val originalOrientation = activity.requestedOrientation
        activity.requestedOrientation = orientation

        onDispose {
            activity.requestedOrientation = originalOrientation
        }
    }
}

/**
 * Sets the requested orientation directly on every composition that calls it, with no effect and
 * no restore. When it is called twice in one pass, the last call wins.
 */
@Composable
fun LockScreenOrientationUnrestored(orientation: Int) {
    val context = LocalContext.current
    val activity = context.getActivity() ?: return
    activity.requestedOrientation = orientation
}

// Helper functions to hide and show system bars
private fun hideSystemBars(context: Context) {
    // Each lookup returns quietly when missing, so a context with no activity leaves the bars
    // unchanged.
    val activity = context.getActivity() ?: return
    val window = activity.window ?: return
    val decorView = window.decorView ?: return

    val windowInsetsController = ViewCompat.getWindowInsetsController(decorView) ?: return

    windowInsetsController.apply {
        // Hidden bars can be swiped into view briefly and then hide again by themselves.
        systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        hide(WindowInsetsCompat.Type.systemBars())
    }
}

/**
 * Shows status and navigation bars and sets the swipe behavior back to the default. It runs on
 * every composition outside the fullscreen branches, so it repeats even when the bars are already
 * visible.
 */
private fun showSystemBars(context: Context) {
    val activity = context.getActivity() ?: return

    val window = activity.window ?: return
    val decorView = window.decorView ?: return

    val windowInsetsController = ViewCompat.getWindowInsetsController(decorView) ?: return
    windowInsetsController.systemBarsBehavior =
        WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
    windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
}
