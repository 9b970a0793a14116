/*
 * Schedules RetryUploadWorker to repeat every ten minutes under one unique work name, passing the
 * app's external files directory path as its input.
 */
package app.recording.ui

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.peldetra.meetingtranscription.worker.RetryUploadWorker
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.TimeUnit

class RetryUploadScheduler(
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(value: CoroutineScope) {
        val context = context
        // When getExternalFilesDir returns null, the worker receives an empty directory_path
        // instead.
        val path = context.getExternalFilesDir(null)?.absolutePath ?: ""
        val workRequest = PeriodicWorkRequestBuilder<RetryUploadWorker>(10, TimeUnit.MINUTES)
            .setInputData(workDataOf("directory_path" to path))
            .build()
        // With KEEP, if retry_upload_work is already enqueued it stays as is and this request is
        // dropped, so repeated calls neither duplicate nor reset the schedule.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork("retry_upload_work", ExistingPeriodicWorkPolicy.KEEP, workRequest)
    }
}
