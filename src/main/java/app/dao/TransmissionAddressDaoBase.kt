package app.dao

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import common.DaoSupport

/** The suspend members of TransmissionAddressDao, in Room's abstract-class DAO form. */
abstract class TransmissionAddressDaoBase {
    /**
     * Fails with ClassCastException unless the runtime object is a TransmissionAddressDao.
     */
    private val dao get() = this as TransmissionAddressDao

    /**
     * One-shot list, not a Flow; callers must read again after writes. Default first, then newest.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getAllAddresses(): List<TransmissionAddress> = CoroutinesRoom.execute(dao.database, false, CancellationSignal(),
        TransmissionAddressQuery(dao, RoomSQLiteQuery.acquire("SELECT * FROM transmission_addresses ORDER BY isDefault DESC, createTime DESC", 0), 0)) as List<TransmissionAddress>

    /**
     * The writer's third argument selects the operation: 0 here, 1 in update, 2 in delete.
     */
    suspend fun insert(address: TransmissionAddress): Long = CoroutinesRoom.execute(dao.database, true, TransmissionAddressWriter(dao, address, 0)) as Long
    /**
     * Same as insert.
     */
    suspend fun insertTransmissionAddress(address: TransmissionAddress): Long = insert(address)
    suspend fun updateTransmissionAddress(address: TransmissionAddress) { CoroutinesRoom.execute(dao.database, true, TransmissionAddressWriter(dao, address, 1)) }
    suspend fun delete(address: TransmissionAddress) { CoroutinesRoom.execute(dao.database, true, TransmissionAddressWriter(dao, address, 2)) }

    /** Makes only this address the default, in one transaction. */
    suspend fun updateTransmissionAddressAsDefault(id: Long) { dao.database.withTransaction { DaoSupport.runForTransmissionAddressDao(dao, id) } }
}
