package app.dao

import android.database.Cursor
import androidx.room.withTransaction
import app.util.InsertAdapter
import app.util.MultiTableUpdateDeleteAdapter
import app.util.QueryStatement
import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl
import com.peldetra.meetingtranscription.data.db.SpeechModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import nav.FlowSupport

/** Room DAO of speech_models (the speech-model DAO); at most one row is active. */
class SpeechModelDao(@JvmField val database: AppDatabase_Impl) {
    @JvmField val insertAdapter = InsertAdapter(database, 5)
    @JvmField val updateAdapter = MultiTableUpdateDeleteAdapter(database, 5)
    /** Clears isActive on every row (TransactionRunner kind 2). */
    @JvmField val sharedStatement = QueryStatement(database, 18)

    /**
     * Returns the new row id.
     */
    suspend fun insert(model: SpeechModel): Long = write(database) { insertAdapter.insertAndReturnId(model) }
    suspend fun update(model: SpeechModel) { write(database) { updateAdapter.handle(model) } }
    suspend fun deleteById(id: Long) { write(database) { QueryStatement(database, 30).run(id) } }
    /**
     * Null when the id is absent.
     */
    suspend fun getById(id: Long): SpeechModel? = read(database, "SELECT * FROM speech_models WHERE id = ?", id, map = ::row).firstOrNull()
    suspend fun getModelById(id: Long): SpeechModel? = getById(id)
    /**
     * LIMIT 1 returns one row even if several are marked active.
     */
    suspend fun getActive(): SpeechModel? = read(database, "SELECT * FROM speech_models WHERE isActive = 1 LIMIT 1", map = ::row).firstOrNull()
    /**
     * Oldest first.
     */
    suspend fun getAll(): List<SpeechModel> = read(database, "SELECT * FROM speech_models ORDER BY createTime ASC", map = ::row)
    fun observeAll(): Flow<List<SpeechModel>> = observe(database, "speech_models", "SELECT * FROM speech_models ORDER BY createTime ASC", ::row)
    /**
     * Emits null while no model is active.
     */
    fun observeActive(): Flow<SpeechModel?> =
        observe(database, "speech_models", "SELECT * FROM speech_models WHERE isActive = 1 LIMIT 1", ::row).map { it.firstOrNull() }

    /** Makes only this id active, in one transaction. */
    suspend fun clearActive(id: Long) { database.withTransaction { FlowSupport.runForSpeechModelDao(this, id) } }

    /**
     * Throws NullPointerException if any of the six text columns, including hotwords and cloudUrl,
     * is NULL. Any non-zero isActive reads as true.
     */
    private fun row(c: Cursor) = SpeechModel(c.long("id"), c.text("displayName")!!, c.text("provider")!!, c.text("apiKey")!!,
        c.text("resourceId")!!, c.text("hotwords")!!, c.text("cloudUrl")!!, c.long("isActive") != 0L, c.long("createTime"), c.long("updateTime"))
}
