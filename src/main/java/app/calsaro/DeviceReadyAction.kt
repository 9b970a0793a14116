package app.calsaro

import android.util.Log

class DeviceReadyAction(
    private val owner: CalsaRoConnector,
    private val deviceId: String,
) {
    suspend operator fun invoke() {
        // An unknown deviceId returns here, so no ready state is reported at all.
        val dev = owner.repository.deviceDao.findDevice(deviceId) ?: return
        val mode = dev.interactionMode
        // The event is built, but control writes are never sent to the device
        CalsaRoProtocol.buildEventJson("interaction_mode", mapOf("mode" to mode))
        // Only logs when a GATT client exists; nothing is written to it either way.
        if (owner.gattClient != null) {
            Log.w("CalsaRoGatt", "Control write blocked by security policy")
        }
        owner.sendControlState("ready", "")
    }
}
