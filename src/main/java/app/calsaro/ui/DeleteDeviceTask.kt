/*
 * Deletes one stored voice device, found by its row id, inside a Room transaction when run is
 * called from a coroutine.
 */
package app.calsaro.ui

import androidx.room.withTransaction
import app.calsaro.CalsaRoRepository
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice

class DeleteDeviceTask(
    private val repository: CalsaRoRepository,
    private val device: CalsaRoDevice,
) {
    suspend fun run() {
        val deviceId = device.deviceRowId
        repository.dao.database.withTransaction {
            repository.dao.deleteVoiceDevice(deviceId)
        }
    }
}
