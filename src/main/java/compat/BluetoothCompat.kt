package compat

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context

/**
 * TRANSPORT_LE keeps dual-mode devices from being connected over classic Bluetooth.
 */
object BluetoothCompat {
    /** connectGatt over LE transport (API 23+), no auto-connect. */
    fun connectGatt(device: BluetoothDevice, context: Context, callback: BluetoothGattCallback): BluetoothGatt? =
        device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)
}
