/*
 * Runs a concert pairing sequence on the Cynerex light stick library and passes library events on
 * to registered screen callbacks. pairingForConcert records a target name and code, then starts a
 * scan. onStickClientWith connects the first device with that name. When that device reports
 * connected, a one-second timer erases its code. On a later command-send-complete, a second
 * one-second timer writes the target code, and the pairing flag is cleared. Each on... handler
 * stores its latest value where one exists, then calls every callback registered for that event,
 * in registration order.
 */
package com.gallelio.makealive.android

import com.cynerex.CynerexBleLib.CynerexBleManager
import com.cynerex.CynerexBleLib.CynerexConf.COMMAND_STATE
import com.cynerex.CynerexBleLib.CynerexConf.DATA_IDX_B
import com.cynerex.CynerexBleLib.CynerexConf.DATA_IDX_DIM
import com.cynerex.CynerexBleLib.CynerexConf.DATA_IDX_FREQ
import com.cynerex.CynerexBleLib.CynerexConf.DATA_IDX_G
import com.cynerex.CynerexBleLib.CynerexConf.DATA_IDX_MDD
import com.cynerex.CynerexBleLib.CynerexConf.DATA_IDX_MODE
import com.cynerex.CynerexBleLib.CynerexConf.DATA_IDX_R
import com.cynerex.CynerexBleLib.CynerexConf.StickClientState
import com.cynerex.CynerexBleLib.CynerexConf.StickDeviceState
import com.cynerex.StickClient.StickClient
import com.cynerex.StickClient.StickDevice
import com.cynerex.StickClient.StickDeviceDelegate
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import timber.log.Timber

/**
 * Process-wide pairing state and listener lists in a companion object, written from library
 * delegate callbacks and from timer threads: the state with no synchronization, each list copied
 * on change, so that a screen may register while the list is run.
 */
class LightStickHelper {
    companion object {
        /**
         * Set by pairingForConcert and cleared once the code-writing timer is scheduled. While
         * true, scan results and device states drive the automatic connect, erase and set steps.
         */
        var isPairingForConcert = false
        /**
         * Set true only inside the set-code timer task and reset by pairingForConcert, so each new
         * pairing can write its code again.
         */
        var isSettingTargetZCCode = false
        /**
         * Compared with StickDevice.stickName by exact string equality, both when connecting and
         * when reacting to device states.
         */
        var targetDeviceName: String? = null
        var targetZCCode: String? = null
        var latestQRCode: String? = null
        /**
         * Assigned by MainActivity.tryInitCynerexLib and attached to the connected device by
         * connectAlone. It stays null until then.
         */
        var stickDeviceDelegate: StickDeviceDelegate? = null

        private var stickClientListUpdateCallbacks = CopyOnWriteArrayList<(devices: ArrayList<StickDevice>?) -> Unit>()
        fun registerOnStickClientListUpdate(callback: (devices: ArrayList<StickDevice>?) -> Unit) {
            stickClientListUpdateCallbacks.add(callback)
        }
        fun unregisterOnStickClientListUpdate(callback: (devices: ArrayList<StickDevice>?) -> Unit) {
            stickClientListUpdateCallbacks.remove(callback)
        }

        private var stickClientStateUpdateCallbacks = CopyOnWriteArrayList<(state: StickClientState?) -> Unit>()
        /**
         * Holds the last state passed to onStickClientStateUpdate, or null before the first event,
         * so a screen can read it without waiting for the next change.
         */
        var latestClientState: StickClientState? = null
        fun registerOnStickClientStateUpdate(callback: (state: StickClientState?) -> Unit) {
            stickClientStateUpdateCallbacks.add(callback)
        }
        fun unregisterOnStickClientStateUpdate(callback: (state: StickClientState?) -> Unit) {
            stickClientStateUpdateCallbacks.remove(callback)
        }

        private var stickDeviceStateUpdateCallbacks = CopyOnWriteArrayList<(state: StickDeviceState?) -> Unit>()
        var latestDeviceState: StickDeviceState? = null
        fun registerOnStickDeviceStateUpdate(callback: (state: StickDeviceState?) -> Unit) {
            stickDeviceStateUpdateCallbacks.add(callback)
        }
        fun unregisterOnStickDeviceStateUpdate(callback: (state: StickDeviceState?) -> Unit) {
            stickDeviceStateUpdateCallbacks.remove(callback)
        }

        private var stickDeviceReturnQRCodeCallbacks = CopyOnWriteArrayList<(code: String?) -> Unit>()
        fun registerOnStickDeviceReturnQRCode(callback: (code: String?) -> Unit) {
            stickDeviceReturnQRCodeCallbacks.add(callback)
        }
        fun unregisterOnStickDeviceReturnQRCode(callback: (code: String?) -> Unit) {
            stickDeviceReturnQRCodeCallbacks.remove(callback)
        }

        /**
         * Resets the in-progress flag before scanning so that an earlier pairing cannot block the
         * code write for this one. The name and code are kept until the next call.
         */
        fun pairingForConcert(deviceName: String, zcCode: String) {
            isPairingForConcert = true
            isSettingTargetZCCode = false
            targetDeviceName = deviceName
            targetZCCode = zcCode

            // 開始掃描LED燈設備
            CynerexBleManager.getShared().stickClient.startScan()
            Timber.d("pairingForConcert() Target Device Name: $targetDeviceName")
        }

        fun onStickClientWith(devices: ArrayList<StickDevice>?) {
            Timber.i("onStickClientWith: $devices")
            // A null device list skips the auto-connect, but listeners are still called with null.
            if (isPairingForConcert && devices != null) {
                // Only the first matching device is connected
                for (device in devices) {
                    if (device.stickName == targetDeviceName) {
                        Timber.d("Target device $targetDeviceName found! Trying to pair device for concert.")
                        connectAlone(device)
                        break
                    }
                }
            }

            // Listeners run after any connect attempt, so by then the matched device may already
            // be the client's current device.
            for (callback in stickClientListUpdateCallbacks) {
                callback(devices)
            }
        }

        fun onStickClientStateUpdate(state: StickClientState?) {
            Timber.i("onStickClientStateUpdate: $state")
            latestClientState = state
            for (callback in stickClientStateUpdateCallbacks) {
                callback(latestClientState)
            }
        }

        fun onStickDeviceStateUpdate(state: StickDeviceState?) {
            Timber.i("onStickDeviceStateUpdate: $state")
            latestDeviceState = state
            // Uses the client's current device instead of a device passed with the state. With no
            // current device this is null, and no pairing step matches.
            val deviceName = CynerexBleManager.getShared().stickClient.currentDevice?.stickName

            when (state) {
                StickDeviceState.STICKDEVICE_STATE_CONNECTED ->
                    if (isPairingForConcert && deviceName == targetDeviceName) {
                        Timber.d("Trying to erase ZC code")
                        // The timer is non-daemon and fires once after 1000 ms on its own thread,
                        // not on the caller's thread.
                        Timer("eraseZCcode", false).schedule(object: TimerTask() {
                            override fun run() {
                                eraseZCCode()
                            }
                        }, 1000)
                    }
                StickDeviceState.STICKDEVICE_STATE_COMMAND_SEND_COMPLETE ->
                    if (isPairingForConcert && !isSettingTargetZCCode && deviceName == targetDeviceName) {
                        Timber.d("Trying to set ZC code")
                        Timer("setZCCode", false).schedule(object: TimerTask() {
                            override fun run() {
                                isSettingTargetZCCode = true
                                setZCCode(targetZCCode!!)
                            }
                        }, 1000)

                        // 設定zc code之後就可以關閉開演標記
                        isPairingForConcert = false
                    }
                else -> {}
            }

            for (callback in stickDeviceStateUpdateCallbacks) {
                callback(latestDeviceState)
            }
        }

        /**
         * Keeps the stick's code as hex in latestQRCode and tells the listeners.
         */
        fun onStickDeviceQRCodeUpdate(data: ByteArray?) {
            // Null data leaves latestQRCode null, and listeners are still notified with null.
            latestQRCode = data?.let { StickClient.bytesToHex(it) }
            for (callback in stickDeviceReturnQRCodeCallbacks) {
                callback(latestQRCode)
            }
        }

        fun blinkIt() {
            // Ten-byte frame filled through CynerexConf's index constants. Any byte not set below
            // stays 0.
            var arrayData: ByteArray = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
            arrayData[DATA_IDX_R] = 255.toByte()
            arrayData[DATA_IDX_G] = 255.toByte()
            arrayData[DATA_IDX_B] = 255.toByte()
            arrayData[DATA_IDX_DIM] = 255.toByte()
            arrayData[DATA_IDX_MODE] = 16.toByte()
            arrayData[DATA_IDX_FREQ] = 10.toByte()
            arrayData[DATA_IDX_MDD] = 8.toByte()

            Timber.d("Blink it arrayData $arrayData")

            // The returned command state is only logged, never checked.
            var commandState = CynerexBleManager.getShared().stickClient.setRGBWithData(arrayData)
            Timber.d("Blink it $commandState")
        }

        /**
         * The delegate is attached only if connectWithDevice has set a current device by the time
         * it returns. The log line is written either way.
         */
        fun connectAlone(device: StickDevice) {
            val client = CynerexBleManager.getShared().stickClient
            client.connectWithDevice(device)
            if (client.currentDevice != null) {
                client.currentDevice.delegate = stickDeviceDelegate
            }

            Timber.d("Connected to device.")
        }

        /**
         * Does nothing when the client has no current device.
         */
        fun disconnectAll() {
            val client = CynerexBleManager.getShared().stickClient
            if (client.currentDevice != null) {
                client.disConnectWithDevice(client.currentDevice)
            }
        }

        /**
         * Called from the erase timer thread, which ignores the returned state.
         */
        fun eraseZCCode(): COMMAND_STATE {
            val client = CynerexBleManager.getShared().stickClient
            Timber.d("Erasing ZCCode...")
            val commandState = client.eraseZCCode()
            Timber.d("Erase ZCCode completed! $commandState")

            return commandState
        }

        /**
         * Expects a hex string that StickClient.hex2Byte can convert. The pairing flow passes
         * targetZCCode.
         */
        fun setZCCode(zcCode: String): COMMAND_STATE {
            val client = CynerexBleManager.getShared().stickClient
            Timber.d("Setting ZCCode...")
            Timber.d("ZCCode: $zcCode")
            val commandState = client.setZCCodeWithData(StickClient.hex2Byte(zcCode))
            Timber.d("Set ZCCode completed! $commandState")

            return commandState
        }
    }
}
