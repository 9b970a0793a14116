package sms

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log

/** Vendor detection and settings-screen launching for the SMS keep-alive shortcuts. */
object OemSettings {
    /** Ordinals match BatteryOptimizationAction's vendor branches; OTHER opens the app details page. */
    enum class Oem { OPPO, XIAOMI, HUAWEI, VIVO, OTHER }

    /**
     * Matching uses the lowercased manufacturer and several names share one entry, e.g. "redmi"
     * gives XIAOMI; unknown makers get OTHER.
     */
    fun currentOem(): Oem = when (Build.MANUFACTURER.lowercase()) {
        "oppo", "oneplus", "realme" -> Oem.OPPO
        "xiaomi", "redmi" -> Oem.XIAOMI
        "huawei", "honor" -> Oem.HUAWEI
        "vivo", "iqoo" -> Oem.VIVO
        else -> Oem.OTHER
    }

    /**
     * NEW_TASK is needed to start an activity from a non-activity context.
     */
    fun componentIntent(pkg: String, cls: String): Intent =
        Intent().setComponent(ComponentName(pkg, cls)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** Starts the activity; false when no activity takes the intent or the start is refused. */
    fun startActivitySafely(context: Context, intent: Intent): Boolean = try {
        // The flag is added again so intents built elsewhere also start from any context.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: Exception) {
        // Any exception, e.g. no matching activity or a refused start, ends here and yields false.
        Log.w("SmsBackgroundSettings", "无法打开 $intent", e)
        false
    }

    /** This app's details page, or the system settings when that cannot be shown. */
    fun openFallbackSettings(context: Context) {
        val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        // The general settings screen is tried only when the details page fails, and its result is
        // not checked.
        if (!startActivitySafely(context, details)) startActivitySafely(context, Intent(Settings.ACTION_SETTINGS))
    }
}
