// Plain stand-in for the BLE voice stick (a hardware device that cannot be had here). It drives
// Robolectric's Bluetooth shadows: advertises a "VS-XXXX" name to active scans, offers the stick's
// GATT service, answers the connect, and sends state JSON (device_info, button events) and audio
// packets (int32 LE session id, seq, flags, then PCM16 payload) as notifications.
package stubs

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import app.calsaro.CalsaRoProtocol
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.robolectric.Shadows.shadowOf

class VoiceStickStandIn(val deviceId: String = "1A2B", val address: String = "AA:BB:CC:DD:EE:01") {
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    val device: BluetoothDevice = adapter.getRemoteDevice(address)
    private val service = BluetoothGattService(CalsaRoProtocol.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
    private val audio = characteristic(CalsaRoProtocol.AUDIO_CHAR_UUID)
    private val state = characteristic(CalsaRoProtocol.STATE_CHAR_UUID)

    init {
        service.addCharacteristic(characteristic(CalsaRoProtocol.CONTROL_CHAR_UUID))
    }

    private fun characteristic(uuid: java.util.UUID) = BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0).also {
        it.addDescriptor(BluetoothGattDescriptor(java.util.UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(it)
    }

    /** Reports the advertisement "VS-<id>" to every active LE scan. */
    fun advertise(rssi: Int = -50) {
        val name = "VS-$deviceId".toByteArray()
        val record = ScanRecord.parseFromBytes(byteArrayOf((name.size + 1).toByte(), 0x09) + name)
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.toList().forEach { it.onScanResult(1, ScanResult(device, record, rssi, 0L)) }
    }

    val gatt: BluetoothGatt? get() = shadowOf(device).bluetoothGatts.lastOrNull()

    /** Accepts the app's connectGatt: services become discoverable, then "connected". */
    fun answerConnect() {
        val g = gatt!!
        shadowOf(g).addDiscoverableService(service)
        shadowOf(g).allowCharacteristicNotification(audio)
        shadowOf(g).allowCharacteristicNotification(state)
        shadowOf(g).gattCallback.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
    }

    fun sendState(json: String) = shadowOf(gatt!!).gattCallback.onCharacteristicChanged(gatt!!, state, json.toByteArray())

    fun sendDeviceInfo() = sendState("""{"event":"device_info","device_id":"$deviceId","hardware":"VS-H1","firmware_version":"1.0.3"}""")

    fun button(event: String, session: Int, button: String = "primary") =
        sendState("""{"event":"$event","button":"$button","session_id":$session}""")

    fun sendAudio(session: Int, seq: Int, flags: Int, pcm: ByteArray) {
        val b = ByteBuffer.allocate(12 + pcm.size).order(ByteOrder.LITTLE_ENDIAN).putInt(session).putInt(seq).putInt(flags).put(pcm)
        shadowOf(gatt!!).gattCallback.onCharacteristicChanged(gatt!!, audio, b.array())
    }

    /** The link drops (e.g. out of range): GATT status 8, disconnected. */
    fun dropLink() = shadowOf(gatt!!).gattCallback.onConnectionStateChange(gatt!!, 8, BluetoothProfile.STATE_DISCONNECTED)
}
