package app.calsaro

import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import kotlinx.coroutines.sync.withLock

// Resets the retry count and connects, both under the connector's mutex.
internal class AddDeviceLambda(
    private val owner: CalsaRoConnector,
    private val device: CalsaRoDevice,
) {
    suspend operator fun invoke() {
        // Holding the mutex keeps the reset and the connect attempt together, so another holder
        // never sees the count reset before connect starts.
        owner.mutex.withLock {
            owner.retryCounts[device.deviceId] = 0
            owner.connect(device.deviceId, device.bleAddress, false, null)
        }
    }
}
