package app.update

import org.json.JSONObject

/** The update server's version.json: the newest version, where its APK is and whether it must be installed. */
data class AppVersionInfo(
    val versionName: String,
    val downloadUrl: String,
    val forceUpdate: Boolean = false,
    val releaseNotes: String = "",
) {
    companion object {
        fun fromJson(json: String): AppVersionInfo = JSONObject(json).run {
            // versionName and downloadUrl must be present or JSONException is thrown. An absent
            // forceUpdate gives false, and an absent releaseNotes gives an empty string.
            AppVersionInfo(getString("versionName"), getString("downloadUrl"), optBoolean("forceUpdate"), optString("releaseNotes"))
        }
    }
}

/** Outcome of one update check. */
sealed interface UpdateCheckResult
data class UpdateAvailable(val versionInfo: AppVersionInfo) : UpdateCheckResult
data object NoUpdate : UpdateCheckResult
data class UpdateError(val message: String) : UpdateCheckResult
