package app.update

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/** Downloads the update APK into the cache folder that the FileProvider shares (res/xml/recording_file_paths.xml). */
object AppUpdateManager {
    suspend fun downloadApk(context: Context, url: String, versionName: String, onProgress: (Int) -> Unit): Result<File> =
        withContext(Dispatchers.IO) {
            // Every failure, including a non-2xx status, comes back as a failed Result instead of
            // being thrown.
            runCatching {
                // The file name holds only the version, so downloading the same version again
                // overwrites the earlier file.
                val file = File(File(context.cacheDir, "updates").apply { mkdirs() }, "update-$versionName.apk")
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    val body = response.body!!
                    val total = body.contentLength()
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var done = 0L
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                // Without a Content-Length no progress is reported. For example,
                                // 4096 of 16384 bytes gives 25.
                                if (total > 0) onProgress((done * 100 / total).toInt())
                            }
                        }
                    }
                }
                file
            }
        }
}
