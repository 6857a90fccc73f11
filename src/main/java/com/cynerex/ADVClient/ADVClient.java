package com.cynerex.ADVClient;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.ParcelUuid;
import android.util.Log;

import java.util.Arrays;

/**
 * Broadcasts the light sticks' 10-byte command (colour, dimmer, mode, ...) as BLE advertising data, as service
 * data of the sticks' service (the one StickDevice talks to), so every stick in range follows it without a
 * connection. start() is safe to call again while advertising; updateWithArray() restarts the broadcast with the new
 * command.
 */
public class ADVClient {
    private static final ParcelUuid STICK_SERVICE = ParcelUuid.fromString("00007610-0000-1000-8000-00805f9b34fb");

    private byte[] data = new byte[10];
    private BluetoothLeAdvertiser advertiser;
    private boolean advertising = false;

    private final AdvertiseCallback callback = new AdvertiseCallback() {
        @Override
        public void onStartFailure(int errorCode) {
            advertising = false;
            Log.v("ADV", "advertising failed: " + errorCode);
        }
    };

    public synchronized void start() {
        if (advertising) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        advertiser = adapter == null ? null : adapter.getBluetoothLeAdvertiser();
        if (advertiser == null) {
            Log.v("ADV", "no BLE advertiser on this device");
            return;
        }
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setConnectable(false)
                .build();
        AdvertiseData advertiseData = new AdvertiseData.Builder()
                .addServiceData(STICK_SERVICE, data)
                .build();
        advertiser.startAdvertising(settings, advertiseData, callback);
        advertising = true;
    }

    public synchronized void stop() {
        if (advertising && advertiser != null) {
            advertiser.stopAdvertising(callback);
        }
        advertising = false;
    }

    public synchronized void updateWithArray(byte[] data) {
        this.data = Arrays.copyOf(data, data.length);
        if (advertising) {
            stop();
            start();
        }
    }
}
