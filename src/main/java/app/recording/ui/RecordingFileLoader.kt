package app.recording.ui

import android.content.Context
import android.util.Log
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.data.db.UploadRecord
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 加载录音文件列表
 * @param appContext 应用上下文
 * @return 录音文件列表
 */
private suspend fun RecordingFileLoader(appContext: Context): List<RecordingFileItem> {
    // Any exception while listing or querying yields an empty list instead of failing the caller;
    // cancellation is passed on.
    return try {
        // 获取数据库实例
        val db = AppDatabase.getDatabase(appContext)
        val dao = db.uploadRecordDao()

        // 使用应用专属目录
        val recordingsDir = appContext.getExternalFilesDir(null)

        if (recordingsDir == null) {
            Log.e("RecordingTabScreen", "External files directory is null")
            // Without the app-specific external directory there is nowhere to read recordings
            // from.
            return emptyList()
        }

        // 检查目录中的所有文件
        val allFiles = recordingsDir.listFiles() ?: return emptyList()
        // Only regular files with the exact lowercase extension "m4a" count; "M4A" or directories
        // are skipped.
        val audioFiles = allFiles.filter {
            val isAudio = it.isFile && it.extension == "m4a"
            Log.d("RecordingTabScreen", "Checking file: ${it.name}, isAudioFile: $isAudio")
            isAudio
        }
        val sortedFiles = audioFiles.sortedWith(FileTimeComparator())
        // 逐个处理文件
        return sortedFiles.map { file ->
            val recordInfo: UploadRecord? = dao.getRecordByFileNameSuspend(file.name)
            RecordingFileItem(
                name = file.name,
                time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(file.lastModified()),
                duration = getAudioDuration(appContext, file),
                status = recordInfo?.status
            )
        }
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.e("RecordingTabScreen", "Error loading recording files", e)
        emptyList()
    }
}

/** The recording rows with their upload status, read on the IO dispatcher. */
suspend fun withIoContext(context: Context): List<RecordingFileItem> =
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { RecordingFileLoader(context) }
