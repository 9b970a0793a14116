/*
 * Checks a fixed version URL for updates and reports the outcome through Compose state or toasts.
 * The CheckUpdateTask runs on the IO dispatcher through withContext. An available update stores
 * its info, clears the error and raises updateAvailable, while no update or an error only shows a
 * toast. The checking flag is reset in finally, so it drops even when the task throws, although
 * that exception still propagates to the caller.
 */
package app.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.update.AppVersionInfo
import app.update.CheckUpdateTask
import app.update.NoUpdate
import app.update.UpdateAvailable
import app.update.UpdateError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val VERSION_INFO_URL = "https://updates.example/version.json"

class VersionCheckLambda(
    private val context: Context,
    private val currentVersion: String,
    private val updateInfo: MutableState<AppVersionInfo?>,
    private val updateError: MutableState<String?>,
    private val updateAvailable: MutableState<Boolean>,
    private val checking: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val task = CheckUpdateTask(
                urlString = VERSION_INFO_URL,
                context = context,
            )
            // The task is passed as the withContext block, so CheckUpdateTask has to be a suspend
            // CoroutineScope function value whose result is matched here.
            when (val result = withContext(Dispatchers.IO, task)) {
                is UpdateAvailable -> {
                    updateInfo.value = result.versionInfo
                    updateError.value = null
                    updateAvailable.value = true
                }
                NoUpdate -> Toast.makeText(
                    context,
                    "当前已是最新版本 (v$currentVersion)",
                    Toast.LENGTH_SHORT,
                ).show()
                is UpdateError -> Toast.makeText(
                    context,
                    result.message,
                    Toast.LENGTH_LONG,
                ).show()
            }
        } finally {
            checking.value = false
        }
    }
}
