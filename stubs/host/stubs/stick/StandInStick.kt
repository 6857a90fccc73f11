package stubs.stick

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothGatt
import java.util.UUID

/**
 * Stand-in for the light stick, a Bluetooth LE device that can't be had here, played through Robolectric's Bluetooth
 * shadows. [install] switches the phone's Bluetooth on, lets the app use it (the user has allowed it) and puts the
 * stick in range: a scan finds it under [NAME] (the device name that the stand-in backend gives for its QR code);
 * connected, it offers the service 0x7610 with the write characteristic 0x7613 and the reply characteristic 0x7612
 * (each indicates, so each carries the Client Characteristic Configuration descriptor 0x2902), and it answers each
 * write with the reply that the next read gets:
 *   8 bytes AA A1 R G B DIM MODE FREQ (a colour)     -> A1 A5
 *   20 bytes AA i 00 00 + 16 bytes (colour table frame i, 0..0x48) -> i A5
 *   0 bytes (erase; [answerQRCode] makes it "get QR code") -> 4F A5 (A3 A5 + the 18-byte [qrCode])
 *   anything else                                     -> W0 00 (refused)
 * It records what was written: [writes], [erases], the colour table in [table] (complete when all 73 frames came:
 * [tableHolds]) and the last [colour]; it prints a line when it holds a whole table. Robolectric's GATT shadow calls
 * the app back at once, inside the call; the stick's callbacks reach the app through the main looper instead, after
 * the call returns, as the system's Bluetooth thread delivers them, and a write made before the app has the last
 * operation's callback is refused, as a phone's Bluetooth stack refuses it.
 */
object StandInStick {
    const val NAME = "MAL-STICK-0001"
    const val ADDRESS = "AA:BB:CC:DD:EE:01"
    val qrCode: ByteArray = NAME.toByteArray().copyOf(18)

    private val SERVICE = uuid(0x7610)
    private val WRITE = uuid(0x7613)
    private val REPLY = uuid(0x7612)
    private val DESCRIPTOR = uuid(0x2902)

    val writes = mutableListOf<ByteArray>()
    var erases = 0
    val table = ByteArray(1168)
    private val frames = mutableSetOf<Int>()
    var colour: ByteArray? = null
    var answerQRCode = false
    var gatt: BluetoothGatt? = null

    /** The colour table, once all its frames came since the last erase. */
    val tableHolds: ByteArray? get() = if (frames.size == 73) table.copyOf() else null

    fun install() {
        writes.clear(); erases = 0; table.fill(0); frames.clear(); colour = null; answerQRCode = false; gatt = null
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION
        )
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(ADDRESS)
        shadowOf(device).setName(NAME)
        shadowOf(device).setGattConnectionInterceptor { connected ->
            gatt = connected
            val shadow = Shadow.extract<ShadowBluetoothGatt>(connected)
            shadow.addDiscoverableService(BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
                addCharacteristic(characteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE))
                addCharacteristic(characteristic(REPLY, BluetoothGattCharacteristic.PROPERTY_READ))
            })
            shadow.setGattCallback(Later(shadow.gattCallback, shadow))
            shadowOf(app.getSystemService(BluetoothManager::class.java))
                .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device)
            shadow.notifyConnection(ADDRESS)
        }
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, null, -50, System.nanoTime()))
    }

    private fun uuid(short: Int) = UUID.fromString("%08x-0000-1000-8000-00805f9b34fb".format(short))

    private fun characteristic(id: UUID, property: Int) =
        BluetoothGattCharacteristic(id, property or BluetoothGattCharacteristic.PROPERTY_INDICATE, 0).apply {
            addDescriptor(BluetoothGattDescriptor(DESCRIPTOR, BluetoothGattDescriptor.PERMISSION_WRITE))
        }

    /** The reply to a write, as the stick gives it. */
    private fun answer(w: ByteArray): ByteArray {
        writes += w
        return when {
            w.size == 8 && w[0] == 0xAA.toByte() && w[1] == 0xA1.toByte() -> {
                colour = w.copyOfRange(2, 8)
                bytes(0xA1, 0xA5)
            }
            w.size == 20 && w[0] == 0xAA.toByte() && w[2] == 0.toByte() && w[3] == 0.toByte() && w[1] in 0..0x48 -> {
                w.copyInto(table, w[1] * 16, 4, 20)
                frames += w[1].toInt()
                if (frames.size == 73) println("Stand-in stick $NAME holds a colour table: ${hex(table).take(32)}...")
                bytes(w[1].toInt(), 0xA5)
            }
            w.isEmpty() && answerQRCode -> {
                answerQRCode = false
                bytes(0xA3, 0xA5) + qrCode
            }
            w.isEmpty() -> {
                erases++
                table.fill(0)
                frames.clear()
                bytes(0x4F, 0xA5)
            }
            else -> bytes(w.firstOrNull()?.toInt() ?: 0, 0)
        }
    }

    private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    fun hex(b: ByteArray) = b.joinToString("") { "%02X".format(it) }

    /**
     * Hands each of Robolectric's at-once callbacks to the app's callback through the main looper. An operation (a
     * descriptor or characteristic write, a read) is in flight until the app has its callback, and while one is, the
     * stack refuses a write (ERROR_GATT_WRITE_REQUEST_BUSY) and calls nothing back.
     */
    private class Later(private val app: BluetoothGattCallback, private val shadow: ShadowBluetoothGatt) : BluetoothGattCallback() {
        private val main = Handler(Looper.getMainLooper())
        private var inFlight = 0

        @Synchronized private fun inFlight(change: Int) {
            inFlight += change
            shadow.setWriteCharacteristicResult(
                if (inFlight > 0) BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY else BluetoothStatusCodes.SUCCESS
            )
        }

        private fun done(callback: () -> Unit) {
            inFlight(1)
            main.post { inFlight(-1); callback() }
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            main.post { app.onConnectionStateChange(gatt, status, newState) }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            main.post { app.onServicesDiscovered(gatt, status) }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            done { app.onDescriptorWrite(gatt, descriptor, status) }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val reply = answer(characteristic.value ?: ByteArray(0))
            gatt.getService(SERVICE).getCharacteristic(REPLY).value = reply
            done { app.onCharacteristicWrite(gatt, characteristic, status) }
        }

        @Deprecated("Robolectric calls this form before API 33")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            done { app.onCharacteristicRead(gatt, characteristic, status) }
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
            done { app.onCharacteristicRead(gatt, characteristic, status) }
        }
    }
}
