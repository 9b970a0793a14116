package app.dao

import android.database.Cursor
import androidx.room.withTransaction
import app.util.InsertAdapter
import app.util.MultiTableUpdateDeleteAdapter
import app.util.QueryStatement
import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl
import com.peldetra.meetingtranscription.data.db.LlmModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import nav.NavSaveableHost

/** Room DAO of llm_models; at most one row is active. */
class LlmModelDao(@JvmField val database: AppDatabase_Impl) {
    @JvmField val insertAdapter = InsertAdapter(database, 4)
    @JvmField val updateAdapter = MultiTableUpdateDeleteAdapter(database, 4)
    /** Clears isActive on every row (TransactionRunner kind 1). */
    @JvmField val sharedStatement = QueryStatement(database, 17)

    /**
     * Returns the new row id.
     */
    suspend fun insert(model: LlmModel): Long = write(database) { insertAdapter.insertAndReturnId(model) }
    suspend fun update(model: LlmModel) { write(database) { updateAdapter.handle(model) } }
    suspend fun deleteById(id: Long) { write(database) { QueryStatement(database, 29).run(id) } }
    /**
     * Null when the id is absent.
     */
    suspend fun getById(id: Long): LlmModel? = read(database, "SELECT * FROM llm_models WHERE id = ?", id, map = ::row).firstOrNull()
    suspend fun getModelById(id: Long): LlmModel? = getById(id)
    /**
     * LIMIT 1 returns one row even if several are marked active.
     */
    suspend fun getActive(): LlmModel? = read(database, "SELECT * FROM llm_models WHERE isActive = 1 LIMIT 1", map = ::row).firstOrNull()
    /**
     * Oldest first.
     */
    suspend fun getAll(): List<LlmModel> = read(database, "SELECT * FROM llm_models ORDER BY createTime ASC", map = ::row)
    fun observeAll(): Flow<List<LlmModel>> = observe(database, "llm_models", "SELECT * FROM llm_models ORDER BY createTime ASC", ::row)
    /**
     * Emits null while no model is active.
     */
    fun observeActive(): Flow<LlmModel?> =
        observe(database, "llm_models", "SELECT * FROM llm_models WHERE isActive = 1 LIMIT 1", ::row).map { it.firstOrNull() }

    /** Makes only this id active, in one transaction. */
    suspend fun clearActive(id: Long) { database.withTransaction { NavSaveableHost.runForModelDao(this, id) } }

    /**
     * Throws NullPointerException if any of the four text columns is NULL. Any non-zero isActive
     * reads as true.
     */
    private fun row(c: Cursor) = LlmModel(c.long("id"), c.text("displayName")!!, c.text("baseUrl")!!, c.text("apiKey")!!,
        c.text("model")!!, c.long("isActive") != 0L, c.long("createTime"), c.long("updateTime"))
}
