/*
 * UploadStatus variant that carries a file identifier string.
 */
package app.recording.ui

data class Success(val fileId: String) : UploadStatus()
