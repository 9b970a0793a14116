/*
 * Immutable value holding a file id, a file name and a nullable download URL.
 */
package app.recording.ui

data class VoiceFileUploadResult(
    val fileId: String,
    val fileName: String,
    val downloadUrl: String?,
)
