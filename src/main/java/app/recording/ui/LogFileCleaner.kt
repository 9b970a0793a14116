/*
 * Empties app_log.txt in a log folder beside the external files directory, keeping the file
 * itself.
 */
package app.recording.ui

import android.content.Context
import android.util.Log
import java.io.File

/**
 * 日志文件清理器 - 清空日志文件但保留文件
 */
class LogFileCleaner(private val context: Context) {

    suspend fun clear() {
        try {
            val externalDir = context.getExternalFilesDir(null)
            val logFile = File(File(externalDir?.parentFile, "log"), "app_log.txt")
            // 清空文件内容而不是删除文件
            logFile.writeText("", Charsets.UTF_8)
            Log.d("FileLogger", "Logs cleared successfully")
        } catch (e: Exception) {
            Log.e("FileLogger", "Error clearing log file", e)
        }
    }
}
