package app.update

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches version.json from [urlString] and compares it with the installed version. The
 * `update_server_url` setting in `app_preferences`, when present, replaces the URL.
 */
class CheckUpdateTask(
    private val urlString: String,
    private val context: Context,
) : suspend (CoroutineScope) -> UpdateCheckResult {
    /**
     * Network, HTTP, JSON and package-lookup failures all become UpdateError; nothing is thrown.
     */
    override suspend fun invoke(scope: CoroutineScope): UpdateCheckResult = try {
        val url = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
            .getString("update_server_url", null) ?: urlString
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) {
                UpdateError("检查更新失败: HTTP ${response.code}")
            } else {
                val info = AppVersionInfo.fromJson(response.body!!.string())
                // A null versionName counts as "0", so any remote version with a nonzero part is
                // newer.
                val current = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "0"
                if (isNewer(info.versionName, current)) UpdateAvailable(info) else NoUpdate
            }
        }
    } catch (e: Exception) {
        UpdateError("检查更新失败: ${e.message}")
    }

    companion object {
        /** Compares dotted versions number by number ("1.10" is newer than "1.9"); a missing part counts as 0. */
        fun isNewer(remote: String, current: String): Boolean {
            // Parts that are not plain numbers count as 0. For example, "1.2-beta" becomes 1 and
            // 0.
            val r = remote.split('.').map { it.trim().toIntOrNull() ?: 0 }
            val c = current.split('.').map { it.trim().toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(r.size, c.size)) {
                val d = r.getOrElse(i) { 0 } - c.getOrElse(i) { 0 }
                if (d != 0) return d > 0
            }
            // Equal versions are not newer, and trailing zeros do not count, so "1.0" equals "1".
            return false
        }
    }
}
