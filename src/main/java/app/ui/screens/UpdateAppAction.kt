package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import app.profile.ApkInstallLambda
import app.update.AppVersionInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The update dialog's install button: starts one download of the new APK, then its install. */
class UpdateAppAction(
    private val context: Context,
    private val scope: CoroutineScope,
    private val updateInfo: AppVersionInfo,
    private val downloadProgress: MutableState<Int?>,
    private val isDownloading: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (isDownloading.value) return
        isDownloading.value = true
        downloadProgress.value = 0
        // On the main thread: the result shows toasts and starts the installer.
        scope.launch(Dispatchers.Main, block = ApkInstallLambda(context, updateInfo, downloadProgress, isDownloading))
    }
}
