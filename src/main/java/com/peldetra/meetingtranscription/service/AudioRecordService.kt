package com.peldetra.meetingtranscription.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.media.MediaRecorder
import android.os.IBinder
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Foreground service that records the microphone into an .m4a file in the app's external files
 * directory. When recording stops it broadcasts RECORDING_COMPLETED with the file path and duration.
 */
class AudioRecordService : Service() {
    companion object {
        const val ACTION_START = "com.peldetra.meetingtranscription.action.START_RECORDING"
        const val ACTION_STOP = "com.peldetra.meetingtranscription.action.STOP_RECORDING"
        const val ACTION_PAUSE_RESUME = "com.peldetra.meetingtranscription.action.PAUSE_RESUME_RECORDING"
        const val ACTION_RECORDING_COMPLETED = "com.peldetra.meetingtranscription.RECORDING_COMPLETED"
        private const val CHANNEL_ID = "recording"
    }

    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null
    private var startedAt = 0L
    private var pausedAt = 0L
    private var pausedTotal = 0L

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> start()
            ACTION_STOP -> stop(intent.getStringExtra("meeting_topic"))
            ACTION_PAUSE_RESUME -> pauseOrResume()
        }
        // Not recreated after the process is killed, so an unfinished recording then sends no
        // completion broadcast.
        return START_NOT_STICKY
    }

    private fun start() {
        // START during a recording is ignored.
        if (recorder != null) return
        val manager = getSystemService(NotificationManager::class.java)
        // On API 26 and later the channel must exist before its notification is posted.
        manager!!.createNotificationChannel(NotificationChannel(CHANNEL_ID, "录音", NotificationManager.IMPORTANCE_LOW))
        val notification = Notification.Builder(this, CHANNEL_ID)
            .setContentTitle("正在录音")
            .setSmallIcon(android.R.drawable.ic_btn_speak_now)
            .setOngoing(true)
            .build()
        // Goes foreground before the microphone opens.
        startForeground(1, notification)
        // External files dir is null when shared storage is unavailable; internal storage is used
        // then.
        val dir = getExternalFilesDir(null) ?: filesDir
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val file = File(dir, "recording_$stamp.m4a")
        try {
            // MediaRecorder needs source, format, encoder, output, prepare, start in this order,
            // or it throws IllegalStateException.
            recorder = MediaRecorder(this).apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
            outputFile = file
            startedAt = System.currentTimeMillis()
            pausedTotal = 0L
            pausedAt = 0L
        } catch (e: Exception) {
            // No file is set and no broadcast is sent; the service just ends.
            Log.e("AudioRecordService", "Failed to start recording", e)
            recorder?.release()
            recorder = null
            stopSelf()
        }
    }

    private fun pauseOrResume() {
        val rec = recorder ?: return
        // pausedAt 0 means running; otherwise it holds the pause start in ms.
        if (pausedAt == 0L) {
            rec.pause()
            pausedAt = System.currentTimeMillis()
        } else {
            rec.resume()
            pausedTotal += System.currentTimeMillis() - pausedAt
            pausedAt = 0L
        }
    }

    private fun stop(topic: String?) {
        // STOP with no recording only ends the service.
        val rec = recorder ?: return stopSelf()
        try {
            // stop throws when no usable audio was captured; the path is still broadcast.
            rec.stop()
        } catch (e: Exception) {
            Log.e("AudioRecordService", "Failed to stop recording", e)
        }
        rec.release()
        recorder = null
        // A pause still open at stop counts too. Started at 0, paused at 20 s, stopped at 30 s:
        // pausedTotal 10 s, duration 20 s.
        if (pausedAt != 0L) pausedTotal += System.currentTimeMillis() - pausedAt
        val duration = System.currentTimeMillis() - startedAt - pausedTotal
        var file = outputFile!!
        // The meeting topic, when given, leads the file name.
        if (!topic.isNullOrEmpty()) {
            val named = File(file.parentFile, "${topic}_${file.name}")
            // A failed rename keeps the old name. A missing file reports the topic name anyway.
            if (!file.exists() || file.renameTo(named)) file = named
        }
        // setPackage limits delivery to this app. The duration extra is a Long in ms.
        sendBroadcast(
            Intent(ACTION_RECORDING_COMPLETED)
                .setPackage(packageName)
                .putExtra("file_path", file.absolutePath)
                .putExtra("duration", duration)
        )
        // STOP_FOREGROUND_REMOVE also removes the notification.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }
}
