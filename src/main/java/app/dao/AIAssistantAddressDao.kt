package app.dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress
import kotlinx.coroutines.flow.Flow
import screen.ScreenHelper

/** The DAO of AI-assistant addresses, in Room's abstract-class form; AppDaoSet is its implementation. */
abstract class AIAssistantAddressDao {
    /**
     * Fails with ClassCastException unless the runtime object is an AppDaoSet.
     */
    private val set get() = this as AppDaoSet

    /** Default address first, then newest first; re-emits after each write to the table. */
    @Suppress("UNCHECKED_CAST")
    fun getAllAddresses(): Flow<List<AIAssistantAddress>> = CoroutinesRoom.createFlow(set.database, false, arrayOf("ai_assistant_addresses"),
        AIAssistantAddressQuery(set, RoomSQLiteQuery.acquire("SELECT * FROM ai_assistant_addresses ORDER BY isDefault DESC, createTime DESC", 0), 1)) as Flow<List<AIAssistantAddress>>

    /**
     * COUNT(*) always returns one row, so first() always finds a value.
     */
    suspend fun getAddressCount(): Int = read(set.database, "SELECT COUNT(*) FROM ai_assistant_addresses") { it.getInt(0) }.first()
    /**
     * The writer's third argument selects the operation: 0 here, 1 in update, 2 in delete.
     */
    suspend fun insert(address: AIAssistantAddress): Long = CoroutinesRoom.execute(set.database, true, AIAssistantAddressWriter(set, address, 0)) as Long
    suspend fun update(address: AIAssistantAddress) { CoroutinesRoom.execute(set.database, true, AIAssistantAddressWriter(set, address, 1)) }
    suspend fun delete(address: AIAssistantAddress) { CoroutinesRoom.execute(set.database, true, AIAssistantAddressWriter(set, address, 2)) }
    /**
     * Same as insert; kept as a second name.
     */
    suspend fun insertAIAssistantAddress(address: AIAssistantAddress): Long = insert(address)
    /**
     * Same as insert; kept as a third name.
     */
    suspend fun addAIAssistantAddress(address: AIAssistantAddress): Long = insert(address)
    /**
     * Same as update.
     */
    suspend fun updateAIAssistantAddress(address: AIAssistantAddress) = update(address)

    /** Makes only this address the default, in one transaction. */
    suspend fun setDefaultAIAssistantAddress(id: Long) { set.database.withTransaction { ScreenHelper.runForAddressDao(set, id) } }
}
