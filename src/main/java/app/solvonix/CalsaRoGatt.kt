/*
 * Holds the state of one BLE session and turns incoming notifications into callback and settings
 * events. GattEventHandler drives the connection through this object's flags: MTU request, service
 * discovery, state subscription, then a delayed audio subscription posted as a DelayedGattAction.
 * mtuReady and servicesDiscovered must both be true before the state CCCD is written. The closed
 * flag guards each step, so only the first of fail or a disconnect notifies and finishes, and both
 * clear the handler's pending actions before closing the GATT.
 */
package app.solvonix

import app.calsaro.AudioEvent
import app.calsaro.ConnectionState
import app.calsaro.DeviceInfo
import app.calsaro.SessionCallback
import app.calsaro.StateEvent
import app.calsaro.CalsaRoProtocol
import app.util.CommonUtils
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Internal top-level constant, so all three classes in this package log under the same tag.
 */
internal const val TAG = "CalsaRoGatt"

class CalsaRoGatt(
    context    : Context,
        val deviceId   : String,
    address    : String,
    val callback: SessionCallback,
) {
    /**
     * Built from this instance during construction; its callbacks read the fields below only when
     * the stack delivers events.
     */
    val gattCallback = GattEventHandler(this)
    /**
     * Main-looper handler that runs the MTU timeout and the delayed audio subscription; fail and
     * disconnect remove all its pending callbacks.
     */
    val handler   = Handler(Looper.getMainLooper())
          /**
           * Flipped once by compareAndSet in fail or on disconnect; after that the guarded steps
           * return early.
           */
          val closed    = AtomicBoolean(false)
          var gatt                : BluetoothGatt? = null
          var audioCharacteristic : BluetoothGattCharacteristic? = null
          var stateCharacteristic : BluetoothGattCharacteristic? = null
          var mtuReady           = false
          var servicesDiscovered  = false
          /**
           * Latched on the first pass so the state subscription starts at most once, even though
           * both the MTU path and the discovery path call subscribeStateIfReady.
           */
          var stateSubscribing    = false
          var stateNotifyEnabled  = false
          var audioNotifyEnabled  = false

          /**
           * Routes by characteristic UUID; any other UUID matches no branch and is ignored, and
           * packets the protocol cannot parse are logged and dropped.
           */
          fun dispatchNotification(uuid: UUID, value: ByteArray) {
        when (uuid) {
            CalsaRoProtocol.STATE_UUID -> {
                Log.d(TAG, "state notify len=${value.size}")
                val packet = CalsaRoProtocol.parseStatePacket(value)
                if (packet == null) {
                    Log.w(TAG, "failed to parse state packet len=${value.size}")
                    return
                }
                // A state packet whose JSON has no event string is dropped before any callback or
                // emit.
                val event = CommonUtils.extractJsonString(packet.json, "event") ?: return
                Log.d(TAG, "state event: $event json=${packet.json.take(120)}")
                callback.onEvent(event, org.json.JSONObject(packet.json))
                val settings = callback.connector.settings
                settings.emitState(StateEvent(callback.deviceId, event, packet.json))
                // Only these three events change buttonDown; every other event leaves it as it
                // was.
                when (event) {
                    "button_down"  -> settings.buttonDown = true
                    "button_up",
                    "button_click" -> settings.buttonDown = false
                }
                if (event == "device_info") {
                    val info = CalsaRoProtocol.parseDeviceInfo(packet.json)
                        ?: DeviceInfo(null, null, null)
                    // Fall back to the id this client was created with when the device reports none
                    val key = DeviceInfo(
                        deviceId        = info.deviceId ?: deviceId,
                        hardware        = info.hardware,
                        firmwareVersion = info.firmwareVersion,
                    )
                    callback.connector.refreshDeviceInfo(callback.deviceId, key)
                    // Only the first device_info completes the completion, while later ones still
                    // refresh the connector's stored info.
                    if (!callback.completion.isCompleted) callback.completion.complete(key)
                }
            }

            CalsaRoProtocol.AUDIO_UUID -> {
                val packet = CalsaRoProtocol.parseAudioPacket(value)
                if (packet == null) {
                    Log.w(TAG, "failed to parse audio packet len=${value.size}")
                    return
                }
                val settings = callback.connector.settings
                // Bit 0x01 or any payload marks the button held, and bit 0x02 with an empty
                // payload releases it; flags 0x03 with an empty payload sets true then false,
                // ending released.
                if (packet.flags and 0x01 != 0 || packet.payload.isNotEmpty()) {
                    settings.buttonDown = true
                }
                if (packet.flags and 0x02 != 0 && packet.payload.isEmpty()) {
                    settings.buttonDown = false
                }
                settings.emitAudio(AudioEvent(callback.deviceId, packet))
            }
        }
    }

          // Subscribes to state notifications once both MTU negotiation and service discovery are done.
          fun subscribeStateIfReady(g: BluetoothGatt) {
        // Does nothing until both mtuReady and servicesDiscovered hold, and does nothing again
        // once stateSubscribing is set or the session is closed.
        if (!mtuReady || !servicesDiscovered || stateSubscribing || closed.get()) return
        stateSubscribing = true
        callback.notify(ConnectionState.Subscribing, null)
        // Subscribing is reported before this null check; onServicesDiscovered has already failed
        // the session if the characteristic was missing.
        val s = stateCharacteristic ?: return
        Log.d(TAG, "starting state notify subscription")
        g.setCharacteristicNotification(s, true)
        enableNotification(g, s)
    }

          fun closeGatt() {
        // Clearing gatt first makes a second call a no-op, and each call's exception is swallowed
        // so close still runs after a failed disconnect.
        val g = gatt ?: return
        gatt = null
        try { g.disconnect() } catch (_: Exception) {}
        try { g.close()    } catch (_: Exception) {}
    }

          fun fail(msg: String) {
        // Only the first caller proceeds, so a later failure or disconnect cannot report a second
        // terminal state.
        if (!closed.compareAndSet(false, true)) return
        handler.removeCallbacksAndMessages(null)
        callback.notify(ConnectionState.Failed, msg)
        closeGatt()
        callback.finish()
    }

          fun enableNotification(g: BluetoothGatt, char: BluetoothGattCharacteristic) {
        // A characteristic without a configuration descriptor fails the session instead of
        // subscribing.
        val d = char.getDescriptor(CCCD_UUID)
            ?: return fail("缺少 CCCD 描述符")
        // From API 33 the write returns a status code compared with GATT_SUCCESS; older versions
        // set the descriptor value and use the boolean write. A false result fails the session,
        // and success is only confirmed later in onDescriptorWrite.
        val ok = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            g.writeDescriptor(d, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == 
                BluetoothGatt.GATT_SUCCESS
        } else {
            @Suppress("DEPRECATION")
            d.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            @Suppress("DEPRECATION")
            g.writeDescriptor(d)
        }
        Log.d(TAG, "writeCccd ${char.uuid} => $ok")
        if (!ok) fail("写入 CCCD 失败")
    }
          fun startServiceDiscovery(g: BluetoothGatt) {
        // Skipped once closed or once discovery has succeeded, so a late MTU callback or timeout
        // does not start it again.
        if (closed.get() || servicesDiscovered) return
        Log.d(TAG, "discoverServices()")
        val ok = g.discoverServices()
        if (!ok) fail("无法启动服务发现")
    }

    /** Writes to the control characteristic are blocked by security policy: only logged. */
    fun delayedControlWrite() {
        Log.w(TAG, "Control write blocked by security policy")
    }

    /**
     * Ignores its payload and only logs, just as delayedControlWrite does.
     */
    fun sendVoiceAck(payload: org.json.JSONObject) {
        Log.w(TAG, "Control write blocked by security policy")
    }

    /** What the link manager hears from a session. */
    interface Callback {
        fun onDeviceInfo(info: DeviceInfo)
        fun onEvent(event: String, payload: org.json.JSONObject) {}
        fun onConnectionState(state: ConnectionState, error: String?)
        fun onClosed() {}
    }

    companion object {
        /**
         * Standard Bluetooth client characteristic configuration descriptor, written to turn
         * notifications on.
         */
        val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
