package app.dao

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.util.InsertAdapter
import app.util.MultiTableUpdateDeleteAdapter
import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl
import com.peldetra.meetingtranscription.data.db.UploadRecord

/** Room DAO of upload_records (uploadRecordDao), reading through UploadRecordQuery. */
class UploadRecordDao(@JvmField val database: AppDatabase_Impl) {
    /**
     * Both adapters are built over the same database and passed the same kind 6.
     */
    @JvmField val insertAdapter = InsertAdapter(database, 6)
    @JvmField val updateAdapter = MultiTableUpdateDeleteAdapter(database, 6)

    /**
     * Writer kind 0 is the update path. The true flag runs it inside a write transaction.
     */
    suspend fun updateRecord(record: UploadRecord) { CoroutinesRoom.execute(database, true, UploadRecordWriter(this, record, 0)) }

    /**
     * Writer kind 1 is the insert path, also run in a write transaction.
     */
    suspend fun insertRecord(record: UploadRecord) { CoroutinesRoom.execute(database, true, UploadRecordWriter(this, record, 1)) }

    @Suppress("UNCHECKED_CAST")
    suspend fun getRecordsByStatus(status: RecordingMenuState): List<UploadRecord> {
        // Status is stored as the enum's name text, so the bound argument is status.name.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM upload_records WHERE status = ?", 1)
        query.bindString(1, status.name)
        // Reads run outside a transaction. The cancellation signal lets Room stop the query when
        // the coroutine is cancelled.
        return CoroutinesRoom.execute(database, false, CancellationSignal(), UploadRecordQuery(this, query, 0)) as List<UploadRecord>
    }

    suspend fun getRecordByFileNameSuspend(fileName: String): UploadRecord? {
        // LIMIT 1 means at most one row comes back. When no row has the name the result is null.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM upload_records WHERE fileName = ? LIMIT 1", 1)
        query.bindString(1, fileName)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), UploadRecordQuery(this, query, 1)) as UploadRecord?
    }

    /**
     * parseStatus throws IllegalArgumentException when the stored text matches no
     * RecordingMenuState name.
     */
    companion object {
        /** Type converter of the stored status text. */
        @JvmStatic
        fun parseStatus(dao: UploadRecordDao, text: String): RecordingMenuState = RecordingMenuState.valueOf(text)
    }
}
