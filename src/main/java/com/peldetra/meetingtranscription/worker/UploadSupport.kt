package com.peldetra.meetingtranscription.worker

import android.content.Context
import android.util.Log
import android.webkit.MimeTypeMap
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

/** Appends one time-stamped line to <externalFilesDir>/../log/app_log.txt (the file LogFileCleaner empties). */
fun appendLogToFile(context: Context, message: String) {
    // Any failure, such as unavailable storage, is only reported to logcat, and the caller never
    // sees an exception.
    try {
        // The log directory sits beside the external files directory, under its parent.
        val logFile = File(File(context.getExternalFilesDir(null)?.parentFile, "log"), "app_log.txt")
        logFile.parentFile?.mkdirs()
        // SimpleDateFormat is not thread-safe, so each call builds its own.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        logFile.appendText("$time $message\n")
    } catch (e: Exception) {
        Log.e("FileLogger", "Error writing log file", e)
    }
}

/** The file's media type from its extension; unknown types are sent as octet streams. */
fun getMediaType(file: File): MediaType? {
    // The extension is lowercased first, so "M4A" and "m4a" find the same type.
    val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
    // With no platform entry, m4a falls back to audio/mp4 and anything else to
    // application/octet-stream.
    return (type ?: if (file.extension.lowercase() == "m4a") "audio/mp4" else "application/octet-stream").toMediaTypeOrNull()
}

/** The upload address: the setting "upload_url" in prefs "upload_settings" when set, else the default. */
fun uploadUrl(context: Context, default: String): String =
    context.getSharedPreferences("upload_settings", Context.MODE_PRIVATE).getString("upload_url", null) ?: default
