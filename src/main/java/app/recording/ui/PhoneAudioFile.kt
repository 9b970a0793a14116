/*
 * Holds one audio file's Uri, display name, byte size, modification time, relative path and
 * source.
 */
package app.recording.ui

import android.net.Uri
import app.recording.ui.ReportSource

data class PhoneAudioFile(
    val id: Long,
    val uri: Uri,
    val displayName: String,
    val sizeBytes: Long,
    val modifiedAtMillis: Long,
    val relativePath: String,
    val source: ReportSource
)
