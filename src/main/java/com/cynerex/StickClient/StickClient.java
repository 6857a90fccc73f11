/*
 * Finds BLE devices, keeps them as StickDevice entries, connects to one, and sends it command
 * packets. Callers go in this order: setDelegate (which creates the device list), then
 * bindActivity (which resolves the BluetoothManager and adapter and reports the power state), then
 * startScan/stopScan, then connectWithDevice with a reported device. Scan results come back
 * through mScanCallback, which adds new addresses to stickDevices and hands the delegate the whole
 * list. Every command method checks the GATT state of currentDevice through the cached
 * BluetoothManager before writing, so each one depends on a successful bindActivity.
 */
package com.cynerex.StickClient;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cynerex.CynerexBleLib.CynerexConf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickClient {

    /**
     * Request code sent with the enable-Bluetooth intent so that the bound activity can recognise
     * the result; nothing in this class reads that result.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * The manager, adapter and scanner are fetched once and cached, and initial clears the first
     * two when Bluetooth is off.
     */
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mBluetoothLeScanner;
    private Activity mActivity;
    /**
     * Guards startScan and stopScan so that repeated calls don't restart the scan or stop it
     * twice, and onScanFailed resets it.
     */
    private boolean isScanning = false;

    /**
     * The target of every command method; connectWithDevice sets it and disConnectWithDevice
     * clears it, and with it null every command returns COMMAND_ERROR.
     */
    public StickDevice currentDevice;
    /**
     * Replaced with an empty list by setDelegate and by each startScan; the delegate receives this
     * same list object, which keeps growing as results arrive.
     */
    private ArrayList<StickDevice> stickDevices;

    private static final long SCAN_PERIOD = 10000;

    /**
     * Every report checks for null first, so events that happen while no delegate is set are
     * dropped and never replayed.
     */
    public StickClientDelegate delegate;

    /** start scan devices stick **/

    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            /**
             * Here, the *result* as input object gets the scanned
             * device information, such as alias, physical address and signal intensity.
             * If you need to screen the device by the name, you can judge whether
             * the input object result contains the keyword.
             */

            BluetoothDevice device = result.getDevice();
            // getName can return null for devices that don't advertise a name; the check below
            // skips those entirely.
            String deviceName = device.getName();

            if (deviceName != null && deviceName.contains("")) {
                Log.v("","device name is " + deviceName);
                Log.v("","Address is " + device.getAddress());
                Log.v("","RSSI is" + result.getRssi());
                boolean found = false;

                // Entries are matched by address, so a device that advertises many times during
                // one scan gets a single entry; for example, three results from the same address
                // add it once and notify the delegate once.
                for (StickDevice stickDevice : stickDevices) {
                    if (stickDevice.getAddress().equals(device.getAddress())) {
                        found = true;
                    }
                }

                // Only a new address adds an entry and notifies the delegate, and the delegate
                // gets the full list rather than just the new device.
                if (!found) {
                    StickDevice ledStick = new StickDevice();
                    ledStick.stickName = deviceName;
                    ledStick.setDevice(device);
                    stickDevices.add(ledStick);
                    if (delegate != null) {
                        delegate.stickClientWith(stickDevices);
                    }
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // Clearing the flag lets a later startScan try again instead of returning early as if
            // a scan were still running.
            isScanning = false;
            if (delegate != null) {
                delegate.stickClientDidUpdateState(
                        CynerexConf.StickClientState.CLIENT_STATE_SCAN_ERROR);
            }
        }
    };


    /**
     * Initial the BLE ,this process is to open the Bluetooth and detection
     */
    private void initial() {

        /**
         * Trigger the BlueTooth and detection
         */

        if (mActivity != null) {
            /**
             * Get a reference to BluetoothAdapter through
             *
             * BluetoothManager.
             */
            if (mBluetoothManager == null) {
                // initial walks from activity to manager to adapter and sends the delegate exactly
                // one state: ACTIVITY_NULL, MANAGERERROR, POWER_OFF or POWER_ON, depending on
                // where it stops.
                mBluetoothManager =
                        (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
            }

            if (mBluetoothManager != null) {
                if (mBluetoothAdapter == null) {
                    mBluetoothAdapter = mBluetoothManager.getAdapter();
                }

                // POWER_ON is reported only when an adapter exists and is enabled; otherwise the
                // branch below handles both a missing adapter and one that is turned off.
                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                    if (delegate != null) {
                        delegate.stickClientDidUpdateState(
                                CynerexConf.StickClientState.
                                        CLIENT_STATE_POWER_ON);
                    }
                } else {
                    // Asks the user to turn Bluetooth on and then drops the cached manager and
                    // adapter. The outcome is not observed here, so bindActivity has to be called
                    // again afterwards; until then startScan reports SCANNER_ERROR because it has
                    // no adapter.
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    mActivity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    mBluetoothManager = null;
                    mBluetoothAdapter = null;
                    if (delegate != null) {
                        delegate.stickClientDidUpdateState(
                                CynerexConf.StickClientState.CLIENT_STATE_POWER_OFF);
                    }
                }
            } else {
                // The system Bluetooth service came back null, so nothing further can be set up.
                if(delegate != null){
                    delegate.stickClientDidUpdateState(
                            CynerexConf.StickClientState.CLIENT_STATE_MANAGERERROR);
                }
            }
        } else {
            if (delegate != null) {
                delegate.stickClientDidUpdateState(
                        CynerexConf.StickClientState.CLIENT_STATE_ACTIVITY_NULL);
            }
        }
    }

    /**
     * binding with activity
     *
     * @param activity
     */
    public void bindActivity(Activity activity) {
        // initial runs immediately, so the delegate should be set first; otherwise the power-state
        // report is lost.
        mActivity = activity;
        this.initial();
    }

    /**
     * De-binding activity
     *
     */
    public void deBindActivity() {
        // Only the activity reference is cleared; the cached manager, adapter and scanner stay, so
        // a running scan continues and connectWithDevice does nothing until the next bind.
        mActivity = null;
    }

    /**
     * A custom method to set delegate
     */
    public void setDelegate(StickClientDelegate _delegate) {
        // Resetting the list here drops every stick reported to the previous delegate.
        stickDevices = new ArrayList<StickDevice>();
        this.delegate = _delegate;
    }

    /**
     * Set delegate to null
     */
    public void deleteDelegate() {
        // A running scan continues and stickDevices keeps growing; only the delegate callbacks
        // stop.
        this.delegate = null;
    }

    /**
     * A customer method to start scanning
     */
    public void startScan() {
        /**
         * Start scan
         *
         * The method of get scanner is
         *
         * mBluetoothAdapter.getBluetoothLeScanner()
         */
        if (mBluetoothLeScanner == null && mBluetoothAdapter != null) {
            // The scanner comes from the adapter, so without a prior successful bindActivity it
            // stays null and the branch below reports SCANNER_ERROR.
            mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        }

        if (mBluetoothLeScanner == null) {
            if(delegate != null) {
                delegate.stickClientDidUpdateState(
                        CynerexConf.StickClientState.CLIENT_STATE_SCANNER_ERROR);
            }
            return;
        }

        // A second startScan while scanning returns here, before the list is reset, so the sticks
        // already found are kept.
        if(isScanning){
            return;
        }

        isScanning = true;
        // Each scan reports each stick that it finds, a stick that an earlier scan found as well.
        stickDevices = new ArrayList<StickDevice>();
        // A ScanFilter built with no criteria matches every advertisement, so named devices of any
        // kind reach onScanResult.
        final List<ScanFilter> filters = new ArrayList<>();
        final ScanFilter filter = new ScanFilter.Builder().build();
        filters.add(filter);
        // Low-latency mode scans continuously at the cost of battery, and the scan runs until
        // stopScan or onScanFailed ends it; nothing here stops it on a timer.
        final ScanSettings setting =
                new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        mBluetoothLeScanner.startScan(filters, setting, mScanCallback);
    }

    /**
     * A custom method to stop Scanning
     */
    public void stopScan() {
        // The scanner is resolved the same way as in startScan, so stopping before any bind
        // reports SCANNER_ERROR.
        if (mBluetoothLeScanner == null && mBluetoothAdapter != null) {
            mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        }

        if (mBluetoothLeScanner == null) {
            if (delegate != null) {
                delegate.stickClientDidUpdateState(
                        CynerexConf.StickClientState.CLIENT_STATE_SCANNER_ERROR);
            }
            return;
        }

        // Stopping when no scan is running is a silent no-op.
        if(!isScanning){
            return;
        }

        isScanning = false;
        mBluetoothLeScanner.stopScan(mScanCallback);
    }

    /**
     * A customer method to connect with the selected device
     *
     * @param device
     */
    public void connectWithDevice(StickDevice device) {
        /**
         * Here the device is selected from the devices scanned in
         * mScanCallback.
         */
        if (mActivity != null) {
            // The activity is passed to StickDevice.connect; with no bound activity the call is
            // ignored and currentDevice keeps its previous value.
            currentDevice = device;
            currentDevice.connect(mActivity);
        }
    }

    /**
     * Disconnect with choose device
     *
     */

    public void disConnectWithDevice(StickDevice device) {
        /**
         * Implement disconnect
         */

        device.disconnect();

        // The device passed in need not be currentDevice, but currentDevice's delegate is detached
        // and the field cleared in any case, so later commands return COMMAND_ERROR until the next
        // connect.
        if (currentDevice != null) {
            currentDevice.delegate = null;
        }
        currentDevice = null;
    }

    /**
     * A customer method to send RGB data to stick
     *
     * @param data
     * @return COMMAND_STATE
     */
    public CynerexConf.COMMAND_STATE setRGBWithData(byte[] data) {
        // Each command method follows the same pattern: no current device gives COMMAND_ERROR;
        // otherwise the manager's GATT connection state for that device decides whether anything
        // is written.
        if (currentDevice != null) {
            int connectionState =
                    mBluetoothManager.getConnectionState(
                            currentDevice.getmDevice(),
                            BluetoothGatt.GATT);

            switch (connectionState) {
                case BluetoothGatt.STATE_CONNECTED:
                    // Builds an 8-byte packet: two fixed bytes followed by R, G, B, DIM, MODE and
                    // FREQ. For example, data {10,20,30,40,50,60} becomes AA A1 0A 14 1E 28 3C 32.
                    // data needs at least 6 bytes, because index 5 is read.
                    byte[] colorValues = new byte[] {
                            (byte)0xAA,
                            (byte)0xA1,
                            data[CynerexConf.DATA_IDX_R],
                            data[CynerexConf.DATA_IDX_G],
                            data[CynerexConf.DATA_IDX_B],
                            data[CynerexConf.DATA_IDX_DIM],
                            data[CynerexConf.DATA_IDX_MODE],
                            data[CynerexConf.DATA_IDX_FREQ]};
                    currentDevice.writeValue(colorValues);
                    // OK is returned as soon as writeValue returns; no reply from the stick is
                    // waited for here.
                    return CynerexConf.COMMAND_STATE.COMMAND_OK;

                // While the link is closing, the device state is left untouched and the caller
                // simply gets UNABLE.
                case BluetoothGatt.STATE_DISCONNECTING:
                    return CynerexConf.COMMAND_STATE.COMMAND_DEVICE_UNABLE;

                case BluetoothGatt.STATE_DISCONNECTED:
                    // A link found to be down during a command is also pushed to the device's
                    // delegate, so listeners learn of the disconnect even without a GATT callback.
                    currentDevice.stickState = CynerexConf.StickDeviceState.STICKDEVICE_STATE_DISCONNECTED;
                    if (currentDevice.delegate != null) {
                        currentDevice.delegate.stickDeviceDidUpdateState(currentDevice.stickState);
                    }
                    return CynerexConf.COMMAND_STATE.COMMAND_DEVICE_UNABLE;

                // Covers STATE_CONNECTING and any other value.
                default:
                    return CynerexConf.COMMAND_STATE.COMMAND_DEVICE_UNABLE;
            }
        }

        return CynerexConf.COMMAND_STATE.COMMAND_ERROR;
    }

    /**
     * Set qr code with data
     * @param _data
     * @return
     */

    public CynerexConf.COMMAND_STATE setQRCodeWithData(byte[] _data) {
        if (currentDevice != null) {
            int connectionState =
                    mBluetoothManager.getConnectionState(
                            currentDevice.getmDevice(),
                            BluetoothGatt.GATT);

            switch (connectionState) {
                case BluetoothGatt.STATE_CONNECTED:
                    // bytesToHex followed by hex2Byte gives back the same bytes in a new array;
                    // for example, {0x01, 0xFF} becomes "01FF" and then {0x01, 0xFF}.
                    byte[] data = hex2Byte("" + bytesToHex(_data));
                    currentDevice.writeValue(data);
                    return CynerexConf.COMMAND_STATE.COMMAND_OK;

                case BluetoothGatt.STATE_DISCONNECTING:
                    return CynerexConf.COMMAND_STATE.COMMAND_DEVICE_UNABLE;

                case BluetoothGatt.STATE_DISCONNECTED:
                    currentDevice.stickState = CynerexConf.StickDeviceState.STICKDEVICE_STATE_DISCONNECTED;
                    if (currentDevice.delegate != null) {
                        currentDevice.delegate.stickDeviceDidUpdateState(currentDevice.stickState);
                    }
                    return CynerexConf.COMMAND_STATE.COMMAND_DEVICE_UNABLE;

                default:
                    return CynerexConf.COMMAND_STATE.COMMAND_DEVICE_UNABLE;
            }
        } else {
            return CynerexConf.COMMAND_STATE.COMMAND_ERROR;
        }
    }

    /**
     * Send get qrcode for stick
     *
     * @return
     */
    public CynerexConf.COMMAND_STATE getQRCode() {
        if (currentDevice != null) {
            int connectionState =
                    mBluetoothManager.getConnectionState(
                            currentDevice.getmDevice(),
                            BluetoothGatt.GATT);
            switch (connectionState) {
                case BluetoothGatt.STATE_CONNECTED:
                    // Sends a zero-length value and reports OK once it has been handed to
                    // writeValue.
                    byte[] writeValue = new byte[]{};
                    currentDevice.writeValue(writeValue);
                    return CynerexConf.COMMAND_STATE.COMMAND_OK;
                case BluetoothGatt.STATE_DISCONNECTING:
                    return CynerexConf.COMMAND_STATE.COMMAND_DEVICE_UNABLE;
                case BluetoothGatt.STATE_DISCONNECTED:
                    currentDevice.stickState =
                            CynerexConf.StickDeviceState.STICKDEVICE_STATE_DISCONNECTED;
                    if (currentDevice.delegate != null) {
                        currentDevice.delegate.stickDeviceDidUpdateState(currentDevice.stickState);
                    }
                    return CynerexConf.COMMAND_STATE.COMMAND_DEVICE_UNABLE;
                default:
                    return CynerexConf.COMMAND_STATE.COMMAND_DEVICE_UNABLE;
            }
        }

        return CynerexConf.COMMAND_STATE.COMMAND_ERROR;
    }

    /**
     * Send zc code to stick
     * @param _data
     * @return
     */
    public CynerexConf.COMMAND_STATE setZCCodeWithData(byte[] _data) {
        if (this.currentDevice != null) {
            int connectionState =
                    mBluetoothManager.getConnectionState(
                            currentDevice.getmDevice(),
                            BluetoothGatt.GATT);

            switch (connectionState) {
                case BluetoothGatt.STATE_CONNECTED:
                    ArrayList<byte[]> writeValues = new ArrayList<byte[]>();
                    // Only input of exactly 1168 bytes (73 chunks of 16) is accepted. Each chunk
                    // gets a 4-byte header (a fixed byte, the chunk index, and two zero bytes),
                    // giving 73 packets of 20 bytes. For example, i = 2 gives 0xAA 0x02 0x00 0x00
                    // followed by _data[32..47].
                    if (_data.length == 1168) {
                        for (int i = 0; i < 73; i++) {
                            // The index is cast to byte, and 0 to 72 fits without wrapping;
                            // joining the header through hex strings is the same as concatenating
                            // the two byte arrays.
                            String header =
                                    bytesToHex(new byte[]{(byte) 0xAA, (byte) i, (byte)0, (byte) 0});
                            writeValues.add(hex2Byte(header + bytesToHex(Arrays.copyOfRange(_data, i * 16, i * 16 + 16))));
                        }
                    }

                    // Any other input length leaves the list empty, so nothing is written and
                    // COMMAND_ERROR is returned.
                    if (writeValues.size() == 73) {
                        // All 73 packets go to writeArrayValue as one batch, in chunk order.
                        this.currentDevice.writeArrayValue(writeValues);
                        return CynerexConf.COMMAND_STATE.COMMAND_OK;
                    } else {
                        return CynerexConf.COMMAND_STATE.COMMAND_ERROR;
                    }

                case BluetoothGatt.STATE_DISCONNECTING:
                    return CynerexConf.COMMAND_STATE.COMMAND_DEVICE_UNABLE;

                case BluetoothGatt.STATE_DISCONNECTED:
                    currentDevice.stickState = CynerexConf.StickDeviceState.STICKDEVICE_STATE_DISCONNECTED;
                    if (currentDevice.delegate != null) {
                        currentDevice.delegate.stickDeviceDidUpdateState(currentDevice.stickState);
                    }
                    return CynerexConf.COMMAND_STATE.COMMAND_DEVICE_UNABLE;

                default:
                    return CynerexConf.COMMAND_STATE.COMMAND_DEVICE_UNABLE;
            }
        } else {
            return CynerexConf.COMMAND_STATE.COMMAND_ERROR;
        }
    }

    /**
     * Erase stick zc code
     * @return commandstate
     */
    public CynerexConf.COMMAND_STATE eraseZCCode() {
        if (this.currentDevice != null) {
            int connectionState =
                    mBluetoothManager.getConnectionState(
                            currentDevice.getmDevice(),
                            BluetoothGatt.GATT);
            switch (connectionState) {
                case BluetoothGatt.STATE_CONNECTED:
                    ArrayList<byte[]> writeValues = new ArrayList<byte[]>();
                    // Erasing sends four empty packets as one batch through writeArrayValue.
                    for (int i = 0; i < 4; i++) {
                        writeValues.add(new byte[] {});
                    }

                    if (writeValues.size() == 4) {
                        this.currentDevice.writeArrayValue(writeValues);
                        return CynerexConf.COMMAND_STATE.COMMAND_OK;
                    } else {
                        return CynerexConf.COMMAND_STATE.COMMAND_ERROR;
                    }

                case BluetoothGatt.STATE_DISCONNECTING:
                    return CynerexConf.COMMAND_STATE.COMMAND_DEVICE_UNABLE;

                case BluetoothGatt.STATE_DISCONNECTED:
                    currentDevice.stickState = CynerexConf.StickDeviceState.STICKDEVICE_STATE_DISCONNECTED;
                    if (currentDevice.delegate != null) {
                        currentDevice.delegate.stickDeviceDidUpdateState(currentDevice.stickState);
                    }
                    return CynerexConf.COMMAND_STATE.COMMAND_DEVICE_UNABLE;

                default:
                    return CynerexConf.COMMAND_STATE.COMMAND_DEVICE_UNABLE;
            }
        } else {
            return CynerexConf.COMMAND_STATE.COMMAND_ERROR;
        }
    }

    /**
     * Hexstring to bytearray
     *
     * @param hexStr
     * @return
     */
    public static byte[] hex2Byte(String hexStr) {
        // Reads two hex digits per byte; an odd trailing digit is ignored (for example, "ABC"
        // gives {0xAB}), and a non-hex character throws NumberFormatException. A value over 127
        // wraps in the cast, so "FF" becomes 255 and then -1.
        byte[] bytes = new byte[hexStr.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexStr.substring(2 * i, 2 * i + 2), 16);
        }

        return bytes;
    }

    /**
     *  Bytearray to Hex string
     *
     * @param bytes
     * @return
     */
    public static String bytesToHex(byte[] bytes) {
        // Writes two uppercase hex digits per byte. The & 0xFF mask turns a negative byte such as
        // -1 into 255, giving "FF"; without it, v >>> 4 would index far past the 16-entry table.
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }

        return new String(hexChars);
    }
}
