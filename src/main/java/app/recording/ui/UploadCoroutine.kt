/*
 * Wraps uploadFile for one file in a Result, turning any Throwable, including coroutine
 * cancellation, into a failure instead of rethrowing it.
 */
package app.recording.ui

import android.content.Context

class UploadCoroutine(
    val context: Context,
    val target: PhoneAudioFile
) {

    suspend fun run(): Result<VoiceFileUploadResult> {
        return try {
            val result = uploadFile(context, target)
            Result.success(result)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

}
