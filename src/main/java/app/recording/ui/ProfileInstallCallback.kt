/*
 * Logs profile installer result codes and diagnostics unless mode is 17, lazily creates the shared
 * DeviceRecordRepository and AgentStore objects, and offers static helpers that normalise key
 * strings and classify where a notification came from. The logging and the getters share no state;
 * each shared object is stored on its class's companion, so repeated calls from any callback
 * object return the same instance.
 */
package app.recording.ui

import android.content.Context
import android.util.Log
import app.agents.AgentStore
import app.storage.DeviceRecordRepository
import java.io.Serializable
import java.util.Locale
import java.util.regex.Pattern

class ProfileInstallCallback(@JvmField val mode: Int) {

    private fun noOp() {}

    private fun onResultReceived(resultCode: Int, resultObject: Serializable?) {}

    fun logInstallResult(resultCode: Int, resultObject: Serializable?) {
        // Mode 17 silences both logging methods of this class; every other mode logs.
        if (mode != 17) {
            // Codes not listed, such as 0 or 9, map to an empty message, which is still logged.
            val message = when (resultCode) {
                1 -> "RESULT_INSTALL_SUCCESS"
                2 -> "RESULT_ALREADY_INSTALLED"
                3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                4 -> "RESULT_NOT_WRITABLE"
                5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                7 -> "RESULT_IO_EXCEPTION"
                8 -> "RESULT_PARSE_EXCEPTION"
                10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                else -> ""
            }
            // Codes 6, 7 and 8 carry the failure cause
            if (resultCode != 6 &&
                resultCode != 7 &&
                resultCode != 8) {
                Log.d("ProfileInstaller", message)
            } else {
                // For codes 6 to 8, resultObject must be null or a Throwable, since any other
                // object makes this cast throw ClassCastException.
                Log.e("ProfileInstaller", message, resultObject as Throwable?)
            }
        }
    }

    fun logCompressedProfile() {
        if (mode != 17) {
            Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
        }
    }

    /**
     * Double-checked lazy singleton: the unlocked read skips locking once set, and the second read
     * under the lock stops two threads both creating an instance. The lock is the repository's
     * companion, the one its getInstance takes, so every callback object shares it. The application
     * context is kept so no activity is retained.
     */
    fun getCacheInstance(context: Context): DeviceRecordRepository {
        val cached = DeviceRecordRepository.instance
        if (cached != null) {
            return cached
        }
        synchronized(DeviceRecordRepository) {
            val current = DeviceRecordRepository.instance
            if (current != null) {
                return current
            }
            val created = DeviceRecordRepository(context.applicationContext)
            DeviceRecordRepository.instance = created
            return created
        }
    }

    /**
     * Same double-checked pattern as getCacheInstance, locking on AgentStore's companion as its
     * getInstance does.
     */
    fun getStorageInstance(context: Context): AgentStore {
        val cached = AgentStore.instance
        if (cached != null) {
            return cached
        }
        synchronized(AgentStore) {
            val current = AgentStore.instance
            if (current != null) {
                return current
            }
            val created = AgentStore(context.applicationContext)
            AgentStore.instance = created
            return created
        }
    }

    companion object {
        @JvmStatic
        fun normalizeKey(suffix: String): String {
            // Example: "  My Key\tA " trims to "My Key\tA", loses the space and tab to become
            // "MyKeyA", then lowercases to "mykeya"; Locale.ROOT keeps the result independent of
            // the device language.
            val trimmed = suffix.trim()
            val pattern = Pattern.compile("\\s+")
            return pattern.matcher(trimmed).replaceAll("").lowercase(Locale.ROOT)
        }

        @JvmStatic
        fun classifyApp(notificationTitle: String, appName: String): ReportSource {
            // Branches are tried in order and the first match wins, so a title "Chrome download"
            // gives BROWSER, not DOWNLOAD. ASCII keywords are matched case-insensitively on title
            // and app name joined, while the Chinese keywords are checked only on the title or,
            // for WeChat, only on the app name.
            val lower = (notificationTitle + appName).lowercase(Locale.ROOT)
            return when {
                lower.contains("bluetooth") -> ReportSource.BLUETOOTH
                lower.contains("browser") || lower.contains("chrome") ||
                    notificationTitle.contains("浏览器") -> ReportSource.BROWSER
                lower.contains("tencent") || lower.contains("micromsg") ||
                    lower.contains("wechat") || lower.contains("weixin") ||
                    appName.contains("微信") -> ReportSource.WECHAT
                lower.contains("oshare") || lower.contains("oneplus") ||
                    notificationTitle.contains("互传") -> ReportSource.ONEPLUS_SHARE
                lower.contains("download") || notificationTitle.contains("下载") -> ReportSource.DOWNLOAD
                else -> ReportSource.OTHER
            }
        }
    }
}
