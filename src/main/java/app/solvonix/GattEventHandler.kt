/*
 * Receives Android GATT callbacks for one CalsaRoGatt and moves it through connect, MTU request
 * with a timeout, service discovery, characteristic lookup, state subscription, then audio
 * subscription. Ready is reported only after the audio CCCD write succeeds. Both
 * onCharacteristicChanged overloads hand the bytes to dispatchNotification. A failed status at any
 * step calls client.fail, and a disconnect ends the session through the same closed flag.
 */
package app.solvonix

import app.calsaro.ConnectionState
import app.calsaro.CalsaRoProtocol
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.util.Log

class GattEventHandler(private val client: CalsaRoGatt) : BluetoothGattCallback() {

    override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
        if (client.closed.get()) return

        Log.d(TAG, "onConnectionStateChange status=$status newState=$newState")
        val h = client.handler
        val cb = client.callback
        when (newState) {
            BluetoothProfile.STATE_CONNECTED -> {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    client.fail("连接失败 ($status)")
                    return
                }

                cb.notify(
                    ConnectionState.DiscoveringServices, null
                )
                // If the request cannot be issued, discovery starts at once; otherwise MTU_TIMEOUT
                // starts it after 2000 ms when onMtuChanged never arrives.
                val ok = g.requestMtu(247)
                Log.d(TAG, "requestMtu(247) => $ok")
                if (!ok) {
                    client.mtuReady = true
                    client.startServiceDiscovery(g)
                } else {
                    h.postDelayed(
                        DelayedGattAction(client, g, DelayedGattAction.Kind.MTU_TIMEOUT),
                        2_000
                    )
                }
            }

            BluetoothProfile.STATE_DISCONNECTED -> {
                // Same compareAndSet as fail, so only one of the two paths notifies and finishes.
                if (!client.closed.compareAndSet(false, true)) return
                h.removeCallbacksAndMessages(null)
                // A non-success status is reported as "GATT " plus the code, so status 8 gives
                // "GATT 8"; a clean disconnect passes null.
                val err = if (status != BluetoothGatt.GATT_SUCCESS) "GATT $status" else null
                cb.notify(ConnectionState.Disconnected, err)
                client.closeGatt()
                cb.finish()
            }
        }
    }

    override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) {
        Log.d(TAG, "MTU changed: $mtu status=$status")
        // Set whatever the status, so a failed negotiation still continues; if the timeout already
        // led to discovery, this moves straight to subscribing.
        client.mtuReady = true
        if (!client.servicesDiscovered) {
            client.startServiceDiscovery(g)
        } else {
            client.subscribeStateIfReady(g)
        }
    }

    override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
        Log.d(TAG, "onServicesDiscovered status=$status services=${g.services?.size}")
        if (status != BluetoothGatt.GATT_SUCCESS) {
            client.fail("服务发现失败")
            return
        }
        // Set before the service and characteristic checks, so the MTU path cannot restart
        // discovery even when this call then fails.
        client.servicesDiscovered = true
        val svc = g.getService(CalsaRoProtocol.SERVICE_UUID)
        if (svc == null) {
            val list = g.services?.joinToString { it.uuid.toString() } ?: ""
            Log.e(TAG, "Voice Stick service missing. available=[$list]")
            client.fail("未找到 Voice Stick 服务")
            return
        }
        client.audioCharacteristic   = svc.getCharacteristic(CalsaRoProtocol.AUDIO_UUID)
        client.stateCharacteristic   = svc.getCharacteristic(CalsaRoProtocol.STATE_UUID)
        val ctrl                     = svc.getCharacteristic(CalsaRoProtocol.CONTROL_UUID)
        Log.d(
            TAG,
            "chars audio=${client.audioCharacteristic != null} " +
            "state=${client.stateCharacteristic != null} " +
            "control=${ctrl != null}",
        )
        // The control characteristic is only logged; only audio and state are required to go on.
        if (client.audioCharacteristic == null || client.stateCharacteristic == null) {
            val list = svc.characteristics?.joinToString{ it.uuid.toString() } ?: ""
            Log.e(TAG, "characteristic missing. available=[$list]")
            client.fail("特征缺失")
            return
        }
        client.subscribeStateIfReady(g)
    }

    /**
     * The deprecated overload reads the characteristic's stored value, and the API 33 overload
     * gets the bytes directly; both feed the same dispatch.
     */
    @Suppress("DEPRECATION")
    override fun onCharacteristicChanged(g: BluetoothGatt, char: BluetoothGattCharacteristic) {
        val value = char.value ?: return
        client.dispatchNotification(char.uuid, value)
    }

    override fun onCharacteristicChanged(
        g      : BluetoothGatt,
        char   : BluetoothGattCharacteristic,
        value  : ByteArray,
    ) {
        client.dispatchNotification(char.uuid, value)
    }

    override fun onDescriptorWrite(g: BluetoothGatt, desc: BluetoothGattDescriptor, status: Int) {
        Log.d(TAG, "onDescriptorWrite status=$status char=${desc.characteristic.uuid}")
        if (status != BluetoothGatt.GATT_SUCCESS) {
            client.fail("通知订阅失败")
            return
        }
        val uuid = desc.characteristic.uuid
        // The first successful state CCCD write posts the audio subscription 300 ms later through
        // the handler instead of writing it inside this callback.
        if (uuid == CalsaRoProtocol.STATE_UUID && !client.stateNotifyEnabled) {
            client.stateNotifyEnabled = true
            Log.d(TAG, "state notify enabled, waiting for device_info")
            client.handler.postDelayed(
                DelayedGattAction(client, g, DelayedGattAction.Kind.START_AUDIO),
                300,
            )
            return
        }
        // Only the first successful audio CCCD write reports Ready; repeat writes for either
        // characteristic change nothing.
        if (uuid == CalsaRoProtocol.AUDIO_UUID && !client.audioNotifyEnabled) {
            client.audioNotifyEnabled = true
            Log.d(TAG, "audio notify enabled, session ready")
            client.callback.notify(ConnectionState.Ready, null)
        }
    }
}
