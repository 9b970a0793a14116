/*
 * Reads per-file upload results from the private voice_file_upload_status preferences and turns
 * them into a map from file path to Success or Failed.
 */
package app.recording.ui

import android.content.Context

class UploadStatusLoader(private val context: Context) {
    suspend fun load(): Map<String, UploadStatus> {
        val prefs = context.applicationContext.getSharedPreferences("voice_file_upload_status", Context.MODE_PRIVATE)
        // Stored values carry an "ok:" or "fail:" prefix; anything else is skipped.
        return prefs.all.mapNotNull { (filePath, value) ->
            val stored = value as? String
            // Non-string values are dropped, and a stored "fail:timeout" under a path becomes
            // Failed("timeout") keyed by that path.
            when {
                stored == null -> null
                stored.startsWith("ok:") -> filePath to Success(stored.removePrefix("ok:"))
                stored.startsWith("fail:") -> filePath to Failed(stored.removePrefix("fail:"))
                else -> null
            }
        }.toMap()
    }
}
