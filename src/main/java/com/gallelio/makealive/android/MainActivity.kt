/*
 * Hosts the Compose UI and serves as both the library's client delegate and its device delegate.
 * Each delegate callback is forwarded unchanged to LightStickHelper, which stores state and
 * notifies screens. Library events reach it only after tryInitCynerexLib has bound the library to
 * this activity and registered the delegates. The file also holds shared UI helpers: two 56.dp
 * layout constants, a coloredShadow modifier and a context-to-activity lookup.
 */
package com.gallelio.makealive.android

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.cynerex.CynerexBleLib.CynerexBleManager
import com.cynerex.CynerexBleLib.CynerexConf
import com.cynerex.StickClient.StickClientDelegate
import com.cynerex.StickClient.StickDevice
import com.cynerex.StickClient.StickDeviceDelegate
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.gallelio.makealive.android.ui.navigation.NavigationGraph
import com.gallelio.makealive.android.ui.theme.My_ApplicationTheme
import com.gallelio.makealive.android.ui.theme.Secondary_100

@AndroidEntryPoint
class MainActivity : AppCompatActivity(), StickClientDelegate, StickDeviceDelegate {
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Kept per activity instance, so a recreated activity starts false and binds the library
     * again.
     */
    private var isCynerexLibInited: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        firebaseAnalytics = Firebase.analytics
        // Logged on every onCreate, which includes recreation after a configuration change.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, null)

        setContent {
            MakeALiveApp()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs its body at most once per instance. Binding the activity, setting the client delegate
     * and handing this to LightStickHelper together route library events to the helper.
     */
    fun tryInitCynerexLib() {
        if (isCynerexLibInited) {
            return
        }

        CynerexBleManager.getShared().stickClient.bindActivity(this)
        CynerexBleManager.getShared().stickClient.setDelegate(this)
        LightStickHelper.stickDeviceDelegate = this

        isCynerexLibInited = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown errors are only logged so onDestroy always finishes; stopScan runs even when
        // tryInitCynerexLib never ran.
        try {
            CynerexBleManager.getShared().stickClient.stopScan()
            CynerexBleManager.getShared().stickClient.deBindActivity()
            CynerexBleManager.getShared().stickClient.deleteDelegate()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Each override passes its argument straight through, including null.
     */
    override fun stickClientWith(devices: ArrayList<StickDevice>?) {
        LightStickHelper.onStickClientWith(devices)
    }

    override fun stickClientDidUpdateState(state: CynerexConf.StickClientState?) {
        LightStickHelper.onStickClientStateUpdate(state)
    }

    override fun stickDeviceDidUpdateState(state: CynerexConf.StickDeviceState?) {
        LightStickHelper.onStickDeviceStateUpdate(state)
    }

    override fun stickDeviceReturnQRCode(data: ByteArray?) {
        LightStickHelper.onStickDeviceQRCodeUpdate(data)
    }
}

@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
fun MakeALiveApp() {
    // A full-screen box uses the theme background color. An inner box with a Secondary_100
    // background holds the navigation graph, aligned to the top start.
    My_ApplicationTheme {
        Box(

            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.background)
        ) {
            // Remembered across recompositions, so navigation state survives UI redraws.
            val navController = rememberAnimatedNavController()
            Box(
                modifier = Modifier
                    .padding()
                    .background(Secondary_100),
                contentAlignment = Alignment.TopStart
            ) {
                NavigationGraph(navController = navController)
            }
        }
    }
}

val bottomContentPadding = 56.dp
val appBarHeight = 56.dp

/**
 * Draws a shadow behind the content. A rounded rectangle filled with fully transparent paint
 * carries a shadow layer in the given color, so only the shadow shows. With defaults, a black
 * color gives a black shadow at 20 percent opacity, blurred over 20dp converted to pixels, with no
 * offset.
 */
fun Modifier.coloredShadow(
    color: Color,
    alpha: Float = 0.2f,
    borderRadius: Dp = 0.dp,
    shadowRadius: Dp = 20.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp
) = this.drawBehind {
    val shadowColor = color.copy(alpha = alpha).toArgb()
    val transparentColor = color.copy(alpha = 0.0f).toArgb()

    drawIntoCanvas {
        val paint = Paint()
        val frameworkPaint = paint.asFrameworkPaint()
        // A transparent fill hides the rectangle itself while its shadow layer is still painted.
        frameworkPaint.color = transparentColor

        frameworkPaint.setShadowLayer(
            shadowRadius.toPx(),
            offsetX.toPx(),
            offsetY.toPx(),
            shadowColor
        )
        // The rectangle spans the whole drawing area. borderRadius is used for both the x and y
        // corner radii.
        it.drawRoundRect(
            0f,
            0f,
            this.size.width,
            this.size.height,
            borderRadius.toPx(),
            borderRadius.toPx(),
            paint
        )
    }
}

/**
 * Follows baseContext through ContextWrapper layers until it finds an AppCompatActivity. Returns
 * null when the chain ends without one.
 */
fun Context.getActivity(): AppCompatActivity? = when (this) {
    is AppCompatActivity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
}
