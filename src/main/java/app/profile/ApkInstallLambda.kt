/*
 * Downloads an update APK and opens the system installer, reporting progress through Compose
 * state. The invoke call gives AppUpdateManager.downloadApk a callback that writes each progress
 * value into downloadProgress. When the download succeeds, both states are cleared and the file is
 * checked. Then either the unknown-sources settings screen or the package installer is started. A
 * download failure also clears both states, and any failure at download or launch ends in a toast.
 */
package app.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import app.update.AppUpdateManager
import app.update.AppVersionInfo
import kotlinx.coroutines.CoroutineScope

class ApkInstallLambda(
    private val context: Context,
    private val updateInfo: AppVersionInfo,
    private val downloadProgress: MutableState<Int?>,
    private val isDownloading: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val updateManager = AppUpdateManager
        val downloadResult = updateManager.downloadApk(
            context,
            updateInfo.downloadUrl,
            updateInfo.versionName,
        ) { progress -> downloadProgress.value = progress }

        // Both states are cleared before any further check, so a missing file or a failed launch
        // still leaves the UI out of the downloading state.
        downloadResult.onSuccess { apkFile ->
            isDownloading.value = false
            downloadProgress.value = null
            if (!apkFile.exists()) {
                Toast.makeText(
                    context,
                    "安装包不存在，请重新下载",
                    Toast.LENGTH_SHORT,
                ).show()
                return@onSuccess
            }

            try {
                // From API 26 the app needs the per-app install permission; without it the user is
                // only sent to the settings screen and this call ends without starting the
                // installer.
                if (Build.VERSION.SDK_INT >= 26 &&
                    !context.packageManager.canRequestPackageInstalls()
                ) {
                    Toast.makeText(
                        context,
                        "请授予应用安装权限以完成更新",
                        Toast.LENGTH_LONG,
                    ).show()
                    val prefIntent = Intent(
                        "android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                        Uri.parse("package:${context.packageName}"),
                    ).apply {
                        // Starting an activity from a non-Activity context requires NEW_TASK.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(prefIntent)
                } else {
                    // From API 24 file URIs can't be handed to other apps, so a content URI from
                    // the FileProvider registered as packageName plus ".fileprovider" is used;
                    // older versions take the plain file URI.
                    val apkUri = if (Build.VERSION.SDK_INT >= 24) {
                        FileProvider.getUriForFile(
                            context,
                            "${context.packageName}.fileprovider",
                            apkFile,
                        )
                    } else {
                        Uri.fromFile(apkFile)
                    }

                    val installIntent = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(
                            apkUri,
                            "application/vnd.android.package-archive",
                        )
                        // Lets the installer read the content URI it receives.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(installIntent)
                }
            } catch (e: Exception) {
                // Exceptions from URI creation or startActivity, such as a missing FileProvider
                // entry or no matching activity, are logged and shown instead of crashing.
                Log.e(
                    "AppUpdateManager",
                    "Failed to start install intent",
                    e,
                )
                Toast.makeText(
                    context,
                    "调起安装失败: ${e.message}",
                    Toast.LENGTH_LONG,
                ).show()
            }
        }.onFailure {
            // A failed download resets both states, so the update can be started again.
            isDownloading.value = false
            downloadProgress.value = null
            Toast.makeText(
                context,
                "下载更新失败: ${it.message}",
                Toast.LENGTH_LONG,
            ).show()
        }
    }
}
