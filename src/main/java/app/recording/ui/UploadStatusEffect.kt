/*
 * Uploads one file on the IO dispatcher and then records the outcome in three places. It removes
 * the file id from the selection, saves a status string keyed by the file URI in private shared
 * preferences, and adds a Success or Failed entry to the in-memory map. A snackbar then reports
 * the result, and run suspends until that snackbar is dismissed.
 */
package app.recording.ui

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UploadStatusEffect(
    private val file: PhoneAudioFile,
    private val snackbarHost: SnackbarHostState,
    private val context: Context,
    private val selectedIds: MutableState<Set<Long>>,
    private val uploadStatuses: MutableState<Map<String, Any>>
) {

    suspend fun run() {
        val result: Result<VoiceFileUploadResult> = withContext(
            Dispatchers.IO
        ) {
            UploadCoroutine(context, file).run()
        }
        // The id is removed whether the upload succeeded or failed.
        selectedIds.value = selectedIds.value - file.id
        // 存储上传状态并记录文件地址 ID
        val uri = file.uri
        val uriKey = uri.toString()
        if (result.isSuccess) {
            val fileId = result.getOrThrow().fileId
            context.getApplicationContext()
                .getSharedPreferences("voice_file_upload_status", 0)
                .edit()
                .putString(uriKey, "ok:$fileId")
                .apply()
            uploadStatuses.value =
                uploadStatuses.value + Pair(uriKey, Success(fileId))
        } else {
            // A null exception message falls back to the same text that the snackbar uses.
            val msg = result.exceptionOrNull()!!.message ?: "无法读取文件"
            context.getApplicationContext()
                .getSharedPreferences("voice_file_upload_status", 0)
                .edit()
                .putString(uriKey, "fail:" + msg.take(120))
                .apply()
            uploadStatuses.value =
                uploadStatuses.value + Pair(uriKey, Failed(msg))
        }
        val message: String? = if (result.isSuccess) {
            "上传成功"
        } else {
            "上传失败：" + (result.exceptionOrNull()!!.message ?: "无法读取文件")
        }
        snackbarHost.showSnackbar(message!!)
    }
}
