/*
 * Listens for a recording-completed broadcast. When one arrives, it clears the recording flag and
 * then runs the file-created and transcription callbacks, in that order. Each register call should
 * be paired with an unregister call on the same context.
 */
package app.recording.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.MutableState
import app.callbacks.VoidAction

/**
 * 录音完成广播接收器
 */
class RecordingCompletedReceiver(
    val onFileCreated: VoidAction,
    val onTranscriptionComplete: () -> Unit,
    val isRecording: MutableState<Boolean>
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action is ignored, and no state changes.
        if (intent?.action == "com.peldetra.meetingtranscription.RECORDING_COMPLETED") {
            val filePath = intent.getStringExtra("file_path")
            val duration = intent.getLongExtra("duration", 0)

            // 更新录音状态
            isRecording.value = false

            onFileCreated.invoke()
            onTranscriptionComplete()
        }
    }

    /**
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
     */
    fun register(context: Context) {
        context.registerReceiver(this, IntentFilter("com.peldetra.meetingtranscription.RECORDING_COMPLETED"), Context.RECEIVER_NOT_EXPORTED)
    }

    fun unregister(context: Context) = context.unregisterReceiver(this)
}
