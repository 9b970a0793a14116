package app.dao

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import app.util.AppUtils
import app.util.InsertAdapter
import app.util.MultiTableUpdateDeleteAdapter
import app.util.QueryStatement
import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import kotlinx.coroutines.flow.Flow

/** Room DAO of voice_stick_devices, reading through CalsaRoDeviceQuery; at most one default. */
class DeviceDao(@JvmField val database: AppDatabase_Impl) {
    @JvmField val insertAdapter = InsertAdapter(database, 3)
    @JvmField val updateDeleteAdapter = MultiTableUpdateDeleteAdapter(database, 3)
    /** Clears isDefault on every row (TransactionRunner kind 5). */
    @JvmField val sharedStatement = QueryStatement(database, 19)

    @Suppress("UNCHECKED_CAST")
    fun observeDevices(): Flow<List<CalsaRoDevice>> = CoroutinesRoom.createFlow(database, false, arrayOf("voice_stick_devices"),
        CalsaRoDeviceQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM voice_stick_devices ORDER BY isDefault DESC, id ASC", 0), 4)) as Flow<List<CalsaRoDevice>>

    @Suppress("UNCHECKED_CAST")
    fun observeDefaultDevice(): Flow<CalsaRoDevice?> = CoroutinesRoom.createFlow(database, false, arrayOf("voice_stick_devices"),
        CalsaRoDeviceQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM voice_stick_devices WHERE isDefault = 1 LIMIT 1", 0), 2)) as Flow<CalsaRoDevice?>

    suspend fun getDefaultDeviceOnce(): CalsaRoDevice? =
        one(RoomSQLiteQuery.acquire("SELECT * FROM voice_stick_devices WHERE isDefault = 1 LIMIT 1", 0), 0)

    suspend fun getByDeviceId(deviceId: String): CalsaRoDevice? =
        one(RoomSQLiteQuery.acquire("SELECT * FROM voice_stick_devices WHERE deviceId = ? LIMIT 1", 1).apply { bindString(1, deviceId) }, 1)

    suspend fun findById(deviceId: String): CalsaRoDevice? =
        one(RoomSQLiteQuery.acquire("SELECT * FROM voice_stick_devices WHERE deviceId = ? LIMIT 1", 1).apply { bindString(1, deviceId) }, 3)

    suspend fun findDevice(deviceId: String): CalsaRoDevice? = findById(deviceId)

    suspend fun insert(device: CalsaRoDevice): Long = CoroutinesRoom.execute(database, true, CalsaRoDeviceWriter(this, device, 0)) as Long
    suspend fun update(device: CalsaRoDevice) { CoroutinesRoom.execute(database, true, CalsaRoDeviceWriter(this, device, 1)) }
    suspend fun deleteVoiceDevice(rowId: Long) { write(database) { QueryStatement(database, 31).run(rowId) } }

    /** Makes only this row the default, in one transaction. */
    suspend fun setDefault(id: Long) { database.withTransaction { AppUtils.updateDeviceById(this, id) } }

    private suspend fun one(query: RoomSQLiteQuery, kind: Int): CalsaRoDevice? =
        CoroutinesRoom.execute(database, false, CancellationSignal(), CalsaRoDeviceQuery(this, query, kind)) as CalsaRoDevice?
}
