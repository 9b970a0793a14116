/*
 * UploadStatus variant that carries a failure message string.
 */
package app.recording.ui

data class Failed(val message: String) : UploadStatus()
