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

@AndroidEntryPoint
class MainActivity : AppCompatActivity(), StickClientDelegate, StickDeviceDelegate {
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Guards against binding the activity and delegate twice; it resets only with a new activity
     * instance.
     */
    private var isCynerexLibInited: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        firebaseAnalytics = Firebase.analytics
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, null)

        setContent {
            MakeALiveApp()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    fun tryInitCynerexLib() {
        if (isCynerexLibInited) {
            return
        }

        // Binding the activity must happen before the delegate is set so callbacks have a host;
        // this instance also becomes the device delegate used by connectAlone.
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
