/*
 * Shows a how-to-watch screen with a top bar, a demo video player fed by the view model, and a web
 * page loaded from the configured address. HowToWatchScreen asks the model once for the
 * "howtowatch" demo video. On each recomposition it reads the model's state to choose between the
 * player and an error text. TestingVideoPlayer builds one ExoPlayer. It uses a Widevine DRM
 * session manager when a token is given and a plain media item otherwise, binds the player into an
 * inflated player view, and ties playback and release to the host lifecycle and to leaving the
 * composition.
 */
package com.gallelio.makealive.android.ui.account

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.pallycon.widevinelibrary.PallyconDrmException
import com.pallycon.widevinelibrary.PallyconWVMSDK
import com.pallycon.widevinelibrary.PallyconWVMSDKFactory
import com.pallycon.widevinelibrary.UnAuthorizedDeviceException
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.databinding.TestVideoPlayerBinding
import com.gallelio.makealive.android.ui.component.ActionTopAppBar
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.MakeALiveConfig
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.TestingVideoViewModel
import java.util.UUID
import timber.log.Timber

@Composable
fun HowToWatchScreen(
    navUp: (() -> Unit),
    model: TestingVideoViewModel = viewModel(),
) {
    // Reading the state's value here makes the screen recompose whenever the model replaces it.
    val state = model.state.value

    // The constant key runs the request once when the screen enters the composition, not on every
    // recomposition.
    LaunchedEffect(true) {
        model.requestDemoVideo("howtowatch")
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ActionTopAppBar(
            navUp = navUp,
            title = Locale.getString(SharedRes.strings.how_to_watch__title),
        )

        // The player appears only after loading ends with a stream URL, and the error text only
        // when there is no playable URL; while loading with no error, neither appears.
        if (!state.loading && state.streamUrl != null) {
            TestingVideoPlayer(
                modifier = Modifier.padding(horizontal = 15.dp),
                state.streamUrl!!,
                state.drmToken,
            )
        } else if (state.error != null) {
            Text(
                text = state.error ?: "",
                modifier = Modifier.padding(horizontal = 15.dp),
                color = Color.White,
            )
        }

        Spacer(modifier = Modifier.height(30.dp))

        // rememberWebViewState keeps the same state across recompositions, so the page is not
        // reloaded each time the column recomposes.
        val webViewState = rememberWebViewState(MakeALiveConfig.howToWatch)
        WebView(
            state = webViewState,
            onCreated = { webView ->
                webView.settings.apply {
                    // Scripts on the loaded page run only because this is switched on when the
                    // WebView is created.
                    javaScriptEnabled = true
                }
            }
        )
    }
}

@Composable
fun TestingVideoPlayer(
    modifier: Modifier = Modifier,
    streamUrl: String,
    drmToken: String?
) {
    val context: Context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // runCatching turns any failure of getInstance or init into null, so the player below still
    // builds; with a null SDK no DRM session manager is created.
    val wvmSDK: PallyconWVMSDK? = remember {
        runCatching {
            PallyconWVMSDKFactory.getInstance(context).also {
                it.init(context, null, MakeALiveConfig.drmSiteId, MakeALiveConfig.drmSiteKey)
            }
        }.getOrNull()
    }

    // remember has no keys, so later changes to streamUrl or drmToken do not rebuild the player;
    // the values from the first composition are kept for its whole life.
    val player: ExoPlayer = remember {
        ExoPlayer.Builder(context).build().apply {
            val mediaItem: MediaItem

            Log.d("Robin", "streamUrl: $streamUrl drmToken present: ${drmToken != null}")
            if (drmToken != null) {
                try {
                    // The session manager is built from the Widevine UUID, the license server
                    // address, the stream URI and the token, and the DASH source below hands it
                    // out through its provider.
                    val drmSessionManager: DrmSessionManager? = wvmSDK?.createDrmSessionManagerByToken(
                        UUID.fromString(C.WIDEVINE_UUID.toString()),
                        "https://license-global.pallycon.com/ri/licenseManager.do",
                        Uri.parse(streamUrl),
                        drmToken,
                    )

                    // On the token path the stream is always read as DASH, so streamUrl must point
                    // at a DASH manifest.
                    val dataSourceFactory = DefaultDataSource.Factory(context)
                    mediaItem = MediaItem.fromUri(streamUrl)
                    val mediaSource = DashMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider { drmSessionManager!! }
                        .createMediaSource(mediaItem)

                    // When any step above throws, no media source is set and the player stays
                    // empty; the view below then shows the error.
                    setMediaSource(mediaSource)
                    prepare()
                } catch (e: PallyconDrmException) {
                    e.printStackTrace()
                } catch (e: UnAuthorizedDeviceException) {
                    e.printStackTrace()
                } catch (t: Throwable) {
                    Log.d("Robin", "drm error $t")
                }
            } else {
                // Without a token the item is set but not prepared here; preparation waits for the
                // ON_RESUME handler below.
                mediaItem = MediaItem.Builder()
                    .setUri(streamUrl)
                    .build()
                setMediaItem(mediaItem)
            }
        }
    }

    // The factory inflates the layout once, and update runs after that and on later
    // recompositions, attaching the same remembered player each time.
    AndroidViewBinding(
        factory = TestVideoPlayerBinding::inflate,
        modifier = modifier
            .aspectRatio(16f / 9f)
            .testTag("TestVideoPlayer"),
        update = {
            playerView.player = player
            // A DRM stream whose setup failed has no media: the view says so
            playerView.setCustomErrorMessage(if (drmToken != null && player.currentMediaItem == null) getString(Locale, SharedRes.strings.error__live_stream_not_ready) else null)
        }
    )

    // Keyed on Unit, this effect runs its cleanup only when the player leaves the composition,
    // releasing the SDK and the player together.
    DisposableEffect(Unit) {
        onDispose {
            wvmSDK?.release()
            player.release()
        }
    }

    // Keyed on the lifecycle owner, so a new owner disposes the old observer and registers a fresh
    // one.
    DisposableEffect(lifecycleOwner) {
        // Create an observer that pauses and resumes playback with the lifecycle
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    Timber.d("resume")
                    // The pause and stop events below call stop, which drops the prepared media,
                    // so prepare must run again here before playWhenReady starts playback.
                    player.prepare()
                    player.playWhenReady = true
                }
                Lifecycle.Event.ON_PAUSE -> {
                    // Stopping rather than pausing means the next resume starts the stream again
                    // through prepare.
                    player.stop()
                }
                Lifecycle.Event.ON_STOP -> {
                    player.stop()
                    Timber.d("stop")
                }
                else -> {}
            }
        }

        // Add the observer to the lifecycle
        lifecycleOwner.lifecycle.addObserver(observer)

        // When the effect leaves the Composition, remove the observer
        onDispose {
            Timber.d("bye")
            player.release()
            // Removing the observer keeps the lifecycle from calling into a player that has left
            // the composition.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
