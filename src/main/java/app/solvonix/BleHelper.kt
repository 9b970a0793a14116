package app.solvonix

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import app.calsaro.CalsaRoProtocol
import app.calsaro.ScannedCalsaRo

/** BLE scan for voice sticks: only advertised names "VS-XXXX" are reported. */
@SuppressLint("MissingPermission")
class BleHelper(private val context: Context) {
    private var callback: ScanCallback? = null

    fun startScan(onFound: (ScannedCalsaRo) -> Unit) {
        // Any earlier scan is stopped first, so only one callback is ever registered.
        stopScan()
        // With no Bluetooth adapter or LE scanner, this returns without scanning and onFound is
        // never called.
        val scanner = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter?.bluetoothLeScanner ?: return
        val cb = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                // The advertised name wins over the name cached for the device.
                val name = result.scanRecord?.deviceName ?: result.device.name
                // Devices whose name is not a voice-stick id are skipped.
                val id = CalsaRoProtocol.parseDeviceId(name) ?: return
                onFound(ScannedCalsaRo(id, name!!.trim(), result.device.address, result.rssi))
            }
        }
        callback = cb
        scanner.startScan(cb)
    }

    fun stopScan() {
        val cb = callback ?: return
        // The callback is cleared first, so a second stopScan does nothing.
        callback = null
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter?.bluetoothLeScanner?.stopScan(cb)
    }
}
