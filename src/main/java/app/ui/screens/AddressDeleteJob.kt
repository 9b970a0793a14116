package app.ui.screens

import androidx.room.CoroutinesRoom
import app.dao.TransmissionAddressDao
import app.dao.TransmissionAddressWriter
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that runs the DAO operation for a transmission address on its database.
 * 在数据库上执行传输地址 DAO 操作的协程体。
 *
 * @property repository The DAO holding the database.
 * @property repository 持有数据库的 DAO。
 * @property address The address to operate on.
 * @property address 要操作的地址。
 */
class AddressDeleteJob(
    val repository: TransmissionAddressDao,
    val address: TransmissionAddress
) {
    /**
     * The writer is built with flag 2 (delete) and run against the DAO's database; the coroutine scope
     * argument is not used.
     */
    suspend fun invoke(coroutineScope: CoroutineScope) {
        // 在数据库上执行该地址的操作
        CoroutinesRoom.execute(repository.database, true, TransmissionAddressWriter(repository, address, 2))
    }
}
