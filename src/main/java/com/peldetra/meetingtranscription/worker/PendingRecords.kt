package com.peldetra.meetingtranscription.worker

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.dao.UploadRecordDao
import app.dao.RecordingMenuState
import app.dao.UploadRecordQuery
import com.peldetra.meetingtranscription.data.db.UploadRecord

/** Records still waiting for upload, oldest first. */
@Suppress("UNCHECKED_CAST")
suspend fun getPendingRecords(dao: UploadRecordDao): List<UploadRecord> {
    // The single bound argument is the status placeholder, and ORDER BY createTime ASC gives the
    // oldest-first order.
    val query = RoomSQLiteQuery.acquire("SELECT * FROM upload_records WHERE status = ? ORDER BY createTime ASC", 1)
    // Status is matched by the enum constant's name.
    query.bindString(1, RecordingMenuState.PENDING.name)
    return CoroutinesRoom.execute(dao.database, false, CancellationSignal(), UploadRecordQuery(dao, query, 0)) as List<UploadRecord>
}
