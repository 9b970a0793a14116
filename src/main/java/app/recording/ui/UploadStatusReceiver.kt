/*
 * Reacts to two broadcast actions by refreshing the report list held in Compose state. The refresh
 * is launched in the given scope because onReceive cannot suspend. A finished upload triggers a
 * reload. A finished recording first queues an upload of the recorded file and then triggers a
 * load. Any other action, or a null intent, is ignored.
 */
package app.recording.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.runtime.MutableState
import app.recording.data.ReportItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class UploadStatusReceiver(
    private val scope: CoroutineScope,
    private val reportsState: MutableState<List<ReportItem>>
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // For a null intent the action is null, which matches neither branch, so nothing happens.
        when (intent?.action) {
            "com.peldetra.meetingtranscription.UPLOAD_COMPLETED" -> {
                scope.launch {
                    ReloadReportsCoroutine(context, reportsState).load()
                }
            }
            "com.peldetra.meetingtranscription.RECORDING_COMPLETED" -> {
                // 录音完成，启动上传任务
                val filePath = intent?.getStringExtra("file_path")
                // Without a file_path extra no upload is queued, but the reports are still loaded
                // below.
                if (filePath != null) {
                    val storageSettings = app.recording.data.StorageSettings
                    storageSettings.getInstance(context!!).enqueueUpload(filePath)
                    Log.d("RecordingTabScreen", "Enqueued upload task for file: $filePath")
                }

                // The load runs in a new coroutine after the enqueue call returns, so onReceive
                // returns without waiting for it.
                scope.launch {
                    LoadReportsCoroutine(context, reportsState).load()
                }
            }
        }
    }
}
