package com.peldetra.meetingtranscription.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.dao.RecordingMenuState
import app.recording.data.StorageSettings
import com.peldetra.meetingtranscription.data.db.AppDatabase
import java.io.File

/**
 * Periodic retry: recordings in directory_path without an upload record get one, FAILED records go
 * back to PENDING, and UploadWorker is enqueued when anything is pending.
 */
class RetryUploadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val dao = AppDatabase.getDatabase(applicationContext).uploadRecordDao()
        // listFiles returns null for a path that is not a readable directory, and the safe call
        // then skips the scan.
        val dir = File(inputData.getString("directory_path") ?: "")
        // Only regular files whose extension is exactly "m4a" count, so ".M4A" is not picked up.
        dir.listFiles()?.filter { it.isFile && it.extension == "m4a" }?.forEach { file ->
            if (dao.getRecordByFileNameSuspend(file.name) == null) dao.insertRecord(StorageSettings.newRecord(file))
        }
        // Every FAILED record goes back to PENDING with retryCount one higher, e.g. 2 becomes 3.
        for (record in dao.getRecordsByStatus(RecordingMenuState.FAILED)) {
            dao.updateRecord(record.copy(status = RecordingMenuState.PENDING, retryCount = record.retryCount + 1, updateTime = System.currentTimeMillis()))
        }
        // This check comes after the re-queue above, so records just moved from FAILED also start
        // an upload.
        if (getPendingRecords(dao).isNotEmpty()) {
            WorkManager.getInstance(applicationContext).enqueue(OneTimeWorkRequestBuilder<UploadWorker>().build())
        }
        // Success is returned whether or not an upload was enqueued.
        return Result.success()
    }
}
