/*
 * Wraps the device DAO of the app database. It exposes flows of all stored devices and of the
 * default one, plus one-shot lookups by device id or row id. The update helpers read the row by
 * device id, copy it with changed fields and write it back. When no row has that id, they return
 * without writing. The default flag is only set through dao.setDefault with a row id.
 */
package app.calsaro

import android.content.Context
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class CalsaRoRepository(context: Context) {
    val dao = AppDatabase.getDatabase(context).deviceDao()
    val deviceDao get() = dao
    /**
     * Each access calls observeDevices again and returns a fresh flow from the DAO.
     */
    val devices: Flow<List<CalsaRoDevice>> get() = observeDevices()
    val defaultDevice: Flow<CalsaRoDevice?> get() = observeDefaultDevice()

    fun observeDevices(): Flow<List<CalsaRoDevice>> = dao.observeDevices()
    fun observeDefaultDevice(): Flow<CalsaRoDevice?> = dao.observeDefaultDevice()
    suspend fun getDefaultDeviceOnce(): CalsaRoDevice? = dao.getDefaultDeviceOnce()
    /**
     * Despite the name, this suspends; it only delegates to getDefaultDeviceOnce.
     */
    suspend fun getDefaultDeviceSync(): CalsaRoDevice? = getDefaultDeviceOnce()
    suspend fun getDeviceById(deviceId: String): CalsaRoDevice? = dao.getByDeviceId(deviceId)
    suspend fun getDeviceByRowId(id: Long): CalsaRoDevice? = dao.getByRowId(id)

    /** Without a default device, the first stored one becomes the default. */
    suspend fun startDeviceListSync() {
        // first() takes only the current list snapshot. An empty list leaves no default set.
        if (dao.getDefaultDeviceOnce() == null) dao.observeDevices().first().firstOrNull()?.let { dao.setDefault(it.id) }
    }

    suspend fun updateDeviceHardwareInfo(deviceId: String, hardware: String?, firmwareVersion: String?) {
        // Null arguments keep the stored values, so a partial device-info reply does not erase
        // known fields.
        val existing = dao.getByDeviceId(deviceId) ?: return
        dao.update(existing.copy(hardware = hardware ?: existing.hardware, firmwareVersion = firmwareVersion ?: existing.firmwareVersion))
    }

    suspend fun updateLastFailure(deviceId: String, error: String) {
        val existing = dao.getByDeviceId(deviceId) ?: return
        dao.update(existing.copy(lastFailure = error))
    }

    /** Stores the edited row (matched by its row id). */
    suspend fun updateDeviceId(device: CalsaRoDevice) = dao.update(device)

    suspend fun saveDevice(device: CalsaRoDevice, setDefault: Boolean): Long {
        // Stored as non-default first; the default flag is applied by id afterwards.
        val id = dao.insert(device.copy(isDefault = false))
        // The returned row id is also what setDefault needs.
        if (setDefault) dao.setDefault(id)
        return id
    }

    suspend fun updateDeviceDetails(deviceId: String, displayName: String?, bleAddress: String?) {
        val existing = dao.getByDeviceId(deviceId) ?: return
        // Every call stamps lastSeenAt with the current time and resets firmwareVersion to null,
        // whatever it held. updateFirmwareVersion or updateDeviceHardwareInfo can set it again.
        dao.update(existing.copy(
            displayName = displayName ?: existing.displayName,
            bleAddress = bleAddress ?: existing.bleAddress,
            lastSeenAt = System.currentTimeMillis(),
            firmwareVersion = null
        ))
    }

    suspend fun updateFirmwareVersion(deviceId: String, firmwareVersion: String) {
        val existing = dao.getByDeviceId(deviceId) ?: return
        // Unlike updateDeviceHardwareInfo, this always overwrites, since the argument cannot be
        // null.
        dao.update(existing.copy(firmwareVersion = firmwareVersion))
    }
}
