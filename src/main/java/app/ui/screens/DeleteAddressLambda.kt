package app.ui.screens

import app.dao.TransmissionAddressDao
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the DAO operation for an address on the IO dispatcher, then clears the given state.
 * 在 IO 调度器上执行地址的 DAO 操作，完成后清空给定状态。
 *
 * @property repository The DAO holding the database.
 * @property repository 持有数据库的 DAO。
 * @property address The address to operate on.
 * @property address 要操作的地址。
 * @property state State that is reset to null afterwards.
 * @property state 完成后被置为 null 的状态。
 */
class DeleteAddressLambda(
    val repository: TransmissionAddressDao,
    val address: TransmissionAddress,
    val state: MutableState<*>
) {
    /**
     * The state is set to null only after the IO block finishes. If AddressDeleteJob throws, the
     * state keeps its value. The cast is needed because a star-projected state cannot be written.
     */
    suspend fun invoke(coroutineScope: CoroutineScope) {
        // Run the address operation on the IO dispatcher, then clear the state
        withContext(Dispatchers.IO) {
            // The database write runs on the IO dispatcher so it does not block the main thread.
            AddressDeleteJob(
                repository,
                address
            ).invoke(this)
        }
        (state as MutableState<Any?>).value = null
    }
}
