/*
 * Runs one deferred step of the connection against the client's shared flags. Each kind returns
 * early if the client is closed or its step has already happened.
 */
package app.solvonix

import android.bluetooth.BluetoothGatt
import android.util.Log

// Deferred step of the connection sequence, posted on the client's main-thread handler.
class DelayedGattAction(
    private val client : CalsaRoGatt,
    private val gatt   : BluetoothGatt,
    private val kind   : Kind,
) : Runnable {

    enum class Kind { MTU_TIMEOUT, START_AUDIO }

    override fun run() {
        when (kind) {
            Kind.MTU_TIMEOUT -> {
                // Fires when no onMtuChanged arrived within the posted delay, and marks MTU ready
                // so discovery can go on.
                if (client.closed.get() || client.servicesDiscovered) return
                Log.w(TAG, "MTU timeout, discovering services anyway")
                client.mtuReady = true
                client.startServiceDiscovery(gatt)
            }

            Kind.START_AUDIO -> {
                // Returns if audio notifications are already on or the audio characteristic was
                // never found.
                if (client.closed.get() || client.audioNotifyEnabled) return
                val a = client.audioCharacteristic ?: return
                Log.d(TAG, "starting audio notify subscription")
                gatt.setCharacteristicNotification(a, true)
                client.enableNotification(gatt, a)
            }
        }
    }
}
