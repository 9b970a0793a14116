/*
 * Opens system screens that let the app keep running in the background, picked by a mode number
 * fixed at construction. Mode 0 asks the system to exempt this package from battery optimization.
 * Mode 1 tries an ordered list of vendor auto-start and power screens, ending with the app details
 * page. Mode 2 opens a general fallback settings screen, and any other value hands off to
 * AppLauncher.launch. In modes 0 and 1, a screen that cannot be started leads on to the next
 * option.
 */
package app.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import kotlin.jvm.internal.Lambda
import launcher.AppLauncher
import sms.OemSettings

/**
 * A zero-argument function object, so it can be passed wherever a () -> Any? callback is expected;
 * context and action are only read when it is invoked.
 */
class BatteryOptimizationAction(
    private val context: Context,
    private val action: Int
) : Lambda<Any?>(0), () -> Any? {
    /**
     * Returns Unit for modes 0 to 2 and whatever AppLauncher.launch returns for any other value.
     */
    override fun invoke(): Any? {
        when (action) {
            0 -> {
                try {
                    val intent = Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
                    intent.data = Uri.parse("package:" + context.packageName)
                    // The flag lets the launch work when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    // If startActivity throws, the failure is logged and the general battery
                    // optimization list is opened instead of the per-package prompt.
                    Log.w(
                        "SmsBackgroundSettings",
                        "\u65e0\u6cd5\u5f39\u51fa\u7535\u6c60\u4f18\u5316\u767d\u540d\u5355\u5bf9\u8bdd\u6846",
                        e
                    )
                    val fallback = Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS")
                    fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    OemSettings.startActivitySafely(context, fallback)
                }
                return Unit
            }
            1 -> {
                val packageName: String = context.packageName
                // Candidates are tried in insertion order, so vendor screens always come before
                // the generic details page appended after the when.
                val intents = ArrayList<Intent>()
                // Vendor-specific auto-start screens, tried before the generic app details page
                when (OemSettings.currentOem().ordinal) {
                    // Each branch adds the screens for one currentOem value, most specific first;
                    // an ordinal with no branch adds nothing, so only the details page is tried.
                    0 -> {
                        intents.add(
                            OemSettings.componentIntent(
                                "com.coloros.safecenter",
                                "com.coloros.safecenter.permission.startup.StartupAppListActivity"
                            )
                        )
                        intents.add(
                            OemSettings.componentIntent(
                                "com.oppo.safe",
                                "com.oppo.safe.permission.startup.StartupAppListActivity"
                            )
                        )
                        intents.add(
                            OemSettings.componentIntent(
                                "com.oneplus.security",
                                "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"
                            )
                        )
                        intents.add(
                            OemSettings.componentIntent(
                                "com.coloros.oppoguardelf",
                                "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"
                            )
                        )
                    }
                    1 -> {
                        intents.add(
                            OemSettings.componentIntent(
                                "com.miui.securitycenter",
                                "com.miui.permcenter.autostart.AutoStartManagementActivity"
                            )
                        )
                        intents.add(
                            OemSettings.componentIntent(
                                "com.miui.securitycenter",
                                "com.miui.powercenter.PowerSettings"
                            )
                        )
                    }
                    2 -> {
                        intents.add(
                            OemSettings.componentIntent(
                                "com.huawei.systemmanager",
                                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                            )
                        )
                        intents.add(
                            OemSettings.componentIntent(
                                "com.huawei.systemmanager",
                                "com.huawei.systemmanager.optimize.process.ProtectActivity"
                            )
                        )
                    }
                    3 -> {
                        intents.add(
                            OemSettings.componentIntent(
                                "com.iqoo.secure",
                                "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"
                            )
                        )
                        intents.add(
                            OemSettings.componentIntent(
                                "com.vivo.permissionmanager",
                                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
                            )
                        )
                    }
                    // Branch 4 adds the same app details intent that is appended below, so that
                    // page is both the first and the last candidate.
                    4 -> {
                        val intent = Intent()
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.data = Uri.parse("package:$packageName")
                        intents.add(intent)
                    }
                }
                val details = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                details.data = Uri.parse("package:$packageName")
                intents.add(details)
                // The first candidate that startActivitySafely reports as started ends the method;
                // for example, in branch 1, if the auto-start screen fails but the power settings
                // screen starts, the details page is never tried.
                for (candidate in intents) {
                    if (OemSettings.startActivitySafely(context, candidate)) {
                        return Unit
                    }
                }
                // Reached only when every candidate failed to start.
                OemSettings.openFallbackSettings(context)
                return Unit
            }
            2 -> {
                // Mode 2 skips the candidate list and opens the fallback screen directly.
                OemSettings.openFallbackSettings(context)
                return Unit
            }
            else -> return AppLauncher.launch(context)
        }
    }
}
