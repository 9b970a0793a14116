/*
 * Starts the audio record service with a start-recording action on the IO dispatcher. Any
 * exception is logged, a short failure toast is shown, and onFinished is called on the main
 * thread.
 */
package app.recording.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.widget.Toast
import com.peldetra.meetingtranscription.service.AudioRecordService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 启动录音服务
suspend fun StartRecordingTask(
    context: Context,
    onFinished: () -> Unit
) = try {
    withContext(Dispatchers.IO) {
        val serviceIntent = Intent(context, AudioRecordService::class.java)
        serviceIntent.action = "com.peldetra.meetingtranscription.action.START_RECORDING"
        // From API 26 onward, Android requires startForegroundService here, and the service must
        // then promptly call startForeground.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(serviceIntent)
        } else {
            context.startService(serviceIntent)
        }
        Log.d("RecordingDialog", "Started recording service")
    }
} catch (e: Exception) {
    Log.e("RecordingDialog", "Failed to start recording service", e)
    // Toasts need the main thread. onFinished runs only on failure; a successful start never calls
    // it.
    withContext(Dispatchers.Main) {
        Toast.makeText(context, "启动录音失败", Toast.LENGTH_SHORT).show()
        onFinished()
    }
}
