package app.recording.data

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.dao.RecordingMenuState
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.data.db.UploadRecord
import com.peldetra.meetingtranscription.worker.UploadWorker
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Queues finished recordings for upload: a PENDING upload record, then UploadWorker. */
class StorageSettings private constructor(private val context: Context) {
    fun enqueueUpload(path: String) {
        // A new scope per call, tied to no lifecycle, so leaving a screen does not cancel the
        // upload queueing.
        CoroutineScope(Dispatchers.IO).launch {
            AppDatabase.getDatabase(context).uploadRecordDao().insertRecord(newRecord(File(path)))
            // Enqueued only after the insert returns, so the worker can find the PENDING row.
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequestBuilder<UploadWorker>().build())
        }
    }

    companion object {
        @Volatile private var instance: StorageSettings? = null

        fun getInstance(context: Context): StorageSettings =
            instance ?: synchronized(this) { instance ?: StorageSettings(context.applicationContext).also { instance = it } }

        fun newRecord(file: File): UploadRecord {
            val now = System.currentTimeMillis()
            // The whole file is read into memory to hash it. 32 digest bytes become 64 hex
            // characters. A missing file gives an empty hash and length 0.
            val sha = if (file.exists()) MessageDigest.getInstance("SHA-256").digest(file.readBytes()).joinToString("") { "%02x".format(it) } else ""
            // Created and updated times share the same instant.
            return UploadRecord(0, file.absolutePath, file.name, file.length(), sha, RecordingMenuState.PENDING, now, now, 0, null)
        }
    }
}
