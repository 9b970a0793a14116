/*
 * Suspend routine that obtains the database instance early and logs how long that took. It then
 * asks the repository for a default device and starts the BLE service only if one exists. Any
 * Exception thrown along the way is logged and not rethrown, so the caller carries on.
 */
package app.startup

import android.content.Intent
import android.os.Build
import android.util.Log
import com.peldetra.meetingtranscription.MeetingTranscriptionApp
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.calsaro.CalsaRoBleService
import di.AppGraph

internal class PreloadDatabaseCoroutine(private val app: MeetingTranscriptionApp) {
    suspend fun preload() {
        try {
            Log.d("MeetingTranscriptionApp", "开始预热数据库...")
            val preloadStartTime = System.currentTimeMillis()

            // The returned instance is not kept; the timestamps around this call measure how long
            // it takes.
            AppDatabase.getInstance(app)

            val preloadDuration = System.currentTimeMillis() - preloadStartTime
            Log.d("MeetingTranscriptionApp", "数据库预热完成，耗时: ${preloadDuration}ms")

            val binding = AppGraph.repository.getDefaultDeviceOnce()
            if (binding != null) {
                val intent = Intent(app, CalsaRoBleService::class.java)
                // From Android O onward, a service started this way is expected to call
                // startForeground promptly; older versions use a plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    app.startForegroundService(intent)
                } else {
                    app.startService(intent)
                }
            }
        } catch (e: Exception) {
            Log.e("MeetingTranscriptionApp", "数据库预热失败", e)
        }
    }
}
