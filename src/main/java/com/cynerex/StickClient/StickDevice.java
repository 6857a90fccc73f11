/*
 * Drives one Bluetooth LE stick over GATT, reporting each change to an optional delegate. connect
 * leads to onConnectionStateChange, which resets the flags and starts service discovery;
 * onServicesDiscovered stores the GATT handle and the write and read characteristics, then queues
 * indication descriptors that onDescriptorWrite writes one at a time. Commands flow as writeValue,
 * then onCharacteristicWrite, then readValue, then onCharacteristicRead. onCharacteristicRead
 * sorts the reply by its first byte and may send the next packet of a batch or a deferred write.
 * The flags isSending and isBusy, the arrays batch and tempData tie these steps together.
 */
package com.cynerex.StickClient;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.util.Log;

import com.cynerex.CynerexBleLib.CynerexConf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class StickDevice {
    /**
     * Set by setDevice; connect uses it without a null check, so setDevice must come first.
     */
    private BluetoothDevice mDevice;
    /**
     * Assigned only in onServicesDiscovered, so writes and reads return early until discovery has
     * run.
     */
    private BluetoothGatt mGatt;

    /**
     * Static, so one value is shared by every StickDevice instance.
     */
    private static BluetoothGattService targetService;
    /**
     * Service and characteristic UUIDs are matched against discovered ones by comparing their
     * string forms.
     */
    private final UUID SERVICE_UUID = UUID.fromString("00007610-0000-1000-8000-00805f9b34fb");
    private final UUID WRITE_UUID = UUID.fromString("00007613-0000-1000-8000-00805f9b34fb");
    private final UUID READ_UUID = UUID.fromString("00007612-0000-1000-8000-00805f9b34fb");

    /**
     * Static like targetService; discovery on any instance overwrites these for all instances.
     */
    private static BluetoothGattCharacteristic characteristicWrite = null;
    private static BluetoothGattCharacteristic characteristicRead = null;
    private static int readCharacteristicQueueAmount = 8;
    private static int writeDescriptorQueueAmount = 8;

    /**
     * Standard Client Characteristic Configuration descriptor, written to turn on indications.
     */
    private final UUID UUID_CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * True from writeArrayValue until the batch drains or a reply with command A1, A2 or A3
     * arrives.
     */
    private boolean isBusy = false;
    /**
     * True while a write or read is in flight; while set, writeValue stashes its data and
     * readValue returns.
     */
    private boolean isSending = false;

    /**
     * Packets still to send in the current batch; non-null means a batch is running, so another is
     * refused.
     */
    private ArrayList<byte[]> arrays;

    /**
     * FIFO of descriptors waiting to be written, with writeDescriptorQueueIdx as its count;
     * capacity is 8.
     */
    private BluetoothGattDescriptor[] m_descriptor_Queue = new BluetoothGattDescriptor[writeDescriptorQueueAmount];
    private int writeDescriptorQueueIdx = 0;
    private BluetoothGattCharacteristic[] m_readCharacteristic_Queue = new BluetoothGattCharacteristic[readCharacteristicQueueAmount];
    private int ReadCharacteristicQueueIdx = 0;

    /**
     * Only the latest deferred write is kept; a second deferral overwrites the first.
     */
    private byte[] tempData;

    private Timer timer;
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
        }
    };

    public String stickName;

    public CynerexConf.StickDeviceState stickState;

    public StickDeviceDelegate delegate;


    public BluetoothDevice getmDevice() {
        return mDevice;
    }

    /**
     * Returns an empty string when no device has been set.
     */
    public String getAddress(){
        return mDevice != null?mDevice.getAddress():"";
    }

    /**
     * Reports CONNECTING before the call; autoConnect is true, and the returned GATT object is
     * dropped because mGatt comes from the discovery callback.
     */
    public void connect(Activity activity) {
        stickState = CynerexConf.StickDeviceState.STICKDEVICE_STATE_CONNECTING;
        if(delegate != null){
            delegate.stickDeviceDidUpdateState(stickState);
        }
        // API O and later pass TRANSPORT_AUTO, M through N force LE, and older releases take no
        // transport argument.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Log.v("ADV", "走O的連線");
            mDevice.connectGatt(activity,true, deviceCallback, BluetoothDevice.TRANSPORT_AUTO);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Log.v("ADV", "走M的連線");
            mDevice.connectGatt(activity,true, deviceCallback, BluetoothDevice.TRANSPORT_LE);
        }else{
            Log.v("ADV", "走原始的連線");
            mDevice.connectGatt(activity,true, deviceCallback);
        }
    }

    /**
     * Reports DISCONNECTED_BYUSER at once; the later STATE_DISCONNECTED callback also closes the
     * GATT and reports DISCONNECTED.
     */
    public void disconnect() {
        if(mGatt != null && mDevice != null) {
            mGatt.disconnect();
            if(delegate != null){
                delegate.stickDeviceDidUpdateState(CynerexConf.StickDeviceState.STICKDEVICE_STATE_DISCONNECTED_BYUSER);
            }
        }
    }


    public void setDevice(BluetoothDevice _device){
        this.mDevice = _device;
    }

    /**
     * Runs on every new connection so a batch or busy flag from an earlier link does not block
     * sends.
     */
    public void resetDevice(){
        stickState = CynerexConf.StickDeviceState.STICKDEVICE_STATE_IDLE;
        arrays = null;
        isBusy = false;
        isSending = false;
    }

    public void writeValue(byte[] data){
        if(isSending){
            tempData = data;
            return;
        }
        if(mDevice == null){
            return;
        }

        if(mGatt == null){
            return;
        }
        fireTimeOut();
        characteristicWrite.setValue(data);
        // The stack refuses a write while another operation is in flight, and one that it refuses is not pending.
        if(mGatt.writeCharacteristic(characteristicWrite)){
            // Clearing it keeps the A1/A2 reply branch from sending the same data again.
            tempData = null;
            isSending = true;
        }
    }

    /**
     * The list is kept, not copied, and sendArrayData removes items from it, so the caller's list
     * is emptied as the batch runs.
     */
    public void writeArrayValue(ArrayList<byte[]> array){

        if(mDevice == null){
            return;
        }

        if(mGatt == null){
            return;
        }

        // A second batch while one is running is refused and reported as BUSY.
        if(arrays != null)
        {
            if(delegate != null){
                delegate.stickDeviceDidUpdateState(CynerexConf.StickDeviceState.STICKDEVICE_STATE_BUSY);
            }
            return;
        }

        isBusy = true;

        arrays = array;
        sendArrayData();

    }

    /**
     * Sends the head packet and removes it; each later packet goes out from onCharacteristicRead
     * once the previous reply arrives. With three packets, p1 is written, its reply continues the
     * batch and p2 goes out, and after p3's reply the empty list ends the batch.
     */
    private void sendArrayData()
    {
        if(arrays != null && arrays.size() > 0) {
            writeValue(arrays.get(0));
            arrays.remove(0);
        }
        else{
            // Clearing arrays lets writeArrayValue accept a new batch, and the isBusy guard makes
            // COMMAND_SEND_COMPLETE fire once.
            arrays = null;
            if(isBusy){
                isBusy = false;
                if(delegate != null){
                    delegate.stickDeviceDidUpdateState(CynerexConf.StickDeviceState.STICKDEVICE_STATE_COMMAND_SEND_COMPLETE);
                }
            }
        }
    }

    /**
     * Called after each write; setting isSending defers new writes until the reply is read.
     */
    public void readValue(){

        if(isSending){
            return;
        }
        if(mDevice == null)
        {
            return;
        }
        if(mGatt == null)
        {
            return;
        }
        mGatt.readCharacteristic(characteristicRead);
        isSending = true;
    }

    /**
     * The stack runs one descriptor write at a time, so this writes the head and shifts the rest
     * left. For the write and read characteristics: the first is queued and written (count 0), the
     * second is queued (count 1), its write comes from onDescriptorWrite, and the final callback
     * finds a count of 0.
     */
    public void onDescriptorWriteQueue(){
        if(writeDescriptorQueueIdx == 0)
            return;

        mGatt.writeDescriptor(m_descriptor_Queue[0]);

        writeDescriptorQueueIdx--;
        for(int i = 0;i < writeDescriptorQueueAmount;i++){
            if(i < writeDescriptorQueueAmount - 1)
                m_descriptor_Queue[i] = m_descriptor_Queue[i + 1];
            else
                m_descriptor_Queue[i] = null;
        }
    }

    private void fireTimeOut(){
    }

    private void stopTimerOut(){
    }


    public BluetoothGattCallback deviceCallback = new BluetoothGattCallback() {

        //溝通service
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status)
        {
            super.onServicesDiscovered(gatt, status);
            Log.v("ADV", "發現服務" + status);
            List<BluetoothGattService> list = gatt.getServices();
            // The handle is stored here, so sends work only after discovery.
            mGatt = gatt;
            for (BluetoothGattService service : list){
                //透過對比UUID尋找service
                if(service.getUuid().toString().equals(SERVICE_UUID.toString())){
                    targetService = service;
                    Log.v("ADV", "發現服務" + targetService.getUuid().toString());
                    //透過targetService來尋找
                    for(BluetoothGattCharacteristic characteristic : targetService.getCharacteristics()){
                        //透過對比UUID尋找characteristicWrite
                        if(characteristic.getUuid().toString().equals(WRITE_UUID.toString())){
                            characteristicWrite = characteristic;

                            BluetoothGattDescriptor descriptor = characteristicWrite.getDescriptor(UUID_CLIENT_CHARACTERISTIC_CONFIG);
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                            // Draining starts right after the first descriptor is queued; the read
                            // descriptor waits for onDescriptorWrite.
                            m_descriptor_Queue[writeDescriptorQueueIdx++] = descriptor;
                            onDescriptorWriteQueue();

                            for(BluetoothGattDescriptor des : characteristic.getDescriptors()){
                                Log.v("ADV", "發現des" + des.getUuid().toString());
                            }


                            Log.v("ADV", "發現Write" + characteristicWrite.getUuid().toString());
                        }
                        //透過對比UUID尋找characteristicRead
                        if(characteristic.getUuid().toString().equals(READ_UUID.toString())){
                            characteristicRead = characteristic;
                            BluetoothGattDescriptor readDescriptor = characteristicRead.getDescriptor(UUID_CLIENT_CHARACTERISTIC_CONFIG);
                            readDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                            m_descriptor_Queue[writeDescriptorQueueIdx++] = readDescriptor;
                            Log.v("ADV", "發現Read" + characteristicRead.getUuid().toString());
                        }
                    }
                }
            }

            // CONNECTED is reported after the loop whether or not the service and characteristics
            // were found.
            stickState = CynerexConf.StickDeviceState.STICKDEVICE_STATE_CONNECTED;
            if(delegate != null){
                delegate.stickDeviceDidUpdateState(CynerexConf.StickDeviceState.STICKDEVICE_STATE_CONNECTED);
            }
        }


        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status)
        {
            super.onCharacteristicRead(gatt, characteristic, status);

            // Cleared first so that the writes triggered below are not deferred.
            isSending = false;

            byte[] msgBuffer = characteristic.getValue();
            Log.v("ADV", "Read is " + StickClient.bytesToHex(msgBuffer));
            // Byte 0 is the command and byte 1 the result; copyOfRange pads with zero past the end
            // of a one-byte value.
            byte[] commandByte = Arrays.copyOfRange(msgBuffer, 0, 1);
            byte[] resultByte = Arrays.copyOfRange(msgBuffer, 1, 2);

            // Only a result byte whose hex form equals A5 counts as OK; any other value is an
            // error.
            if(StickClient.bytesToHex(resultByte).equals("A5")){
                if(delegate != null){
                    delegate.stickDeviceDidUpdateState(CynerexConf.StickDeviceState.STICKDEVICE_STATE_COMMAND_RES_OK);
                }
            }
            else
            {
                if(delegate != null){
                    delegate.stickDeviceDidUpdateState(CynerexConf.StickDeviceState.STICKDEVICE_STATE_COMMAND_RES_ERROR);
                }
            }

            if(StickClient.bytesToHex(commandByte).equals("A3"))
            {
                isBusy = false;

                // Bytes 2 to 19, that is 18 bytes, are passed on, zero-padded when the reply is
                // shorter.
                byte[] QRCode = Arrays.copyOfRange(msgBuffer, 2, 20);

                if(delegate != null){
                    delegate.stickDeviceReturnQRCode(QRCode);
                }
            }
            else if(StickClient.bytesToHex(commandByte).equals("A1") || StickClient.bytesToHex(commandByte).equals("A2"))
            {
                isBusy = false;
                if(tempData != null){
                    writeValue(tempData);
                }
            }
            else if(StickClient.bytesToHex(commandByte).equals("4F"))
            {
                sendArrayData();
            }
            else if(commandByte[0] >= 0 && commandByte[0] <= 0x48)
            {
                sendArrayData();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status)
        {
            super.onCharacteristicWrite(gatt, characteristic, status);

            Log.v("ADV", "onCharacteristicWrite" + characteristic.getUuid().toString());

            // Must be cleared before readValue, which returns while isSending is set; the write
            // status is not checked.
            isSending = false;

            stopTimerOut();

            readValue();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState){
            super.onConnectionStateChange(gatt, status, newState);

            if(newState == BluetoothProfile.STATE_CONNECTED) {

                //使用 requestConnectionPriority 设为平衡状态
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);

                // Resets the flags on every connection before discovery, which later sets mGatt
                // and the characteristics.
                resetDevice();

                gatt.discoverServices();
            } else if(status == 133 && newState == BluetoothProfile.STATE_DISCONNECTED){
                stickState = CynerexConf.StickDeviceState.STICKDEVICE_STATE_DISCONNECTED;
                // Closing releases this GATT client, so a new connect call is needed to reconnect.
                gatt.close();
                if(delegate != null){
                    delegate.stickDeviceDidUpdateState(CynerexConf.StickDeviceState.STICKDEVICE_STATE_DISCONNECTED);
                }
            } else if(status == BluetoothGatt.GATT_FAILURE && newState == BluetoothProfile.STATE_DISCONNECTED){
                stickState = CynerexConf.StickDeviceState.STICKDEVICE_STATE_DISCONNECTED;
                gatt.close();
                if(delegate != null){
                    delegate.stickDeviceDidUpdateState(CynerexConf.StickDeviceState.STICKDEVICE_STATE_ERROR);
                }
            } else if(newState == BluetoothProfile.STATE_DISCONNECTED) {
                stickState = CynerexConf.StickDeviceState.STICKDEVICE_STATE_DISCONNECTED;
                gatt.close();
                if(delegate != null){
                    delegate.stickDeviceDidUpdateState(CynerexConf.StickDeviceState.STICKDEVICE_STATE_DISCONNECTED);
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
        {
            super.onDescriptorWrite(gatt, descriptor, status);
            // Each completed descriptor write starts the next queued one, whatever its status.
            onDescriptorWriteQueue();
        }
    };
}
