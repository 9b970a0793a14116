package app.util

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import app.navigation.show
import app.ui.screens.AIAssistantScreen

/** Bluetooth host checks (runtime BLE permissions granted, adapter present and enabled), plus the AI tab. */
object BleChecks {
    /** The AI-assistant tab's page, in the form the nav graph's route lambda calls it. */
    @JvmStatic
    fun aiAssistantTab(navController: NavController, composer: Composer, changed: Int) =
        composer.show { AIAssistantScreen(Modifier, navController) }

    /** The runtime permissions BLE scanning and connecting need on this SDK. */
    @JvmStatic
    fun blePermissions(): Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // Android 12 and later need these two. Earlier versions need fine location for BLE scans.
        arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * True only when every permission in the current SDK's list is granted.
     */
    @JvmStatic
    fun hasPermissions(context: Context): Boolean =
        blePermissions().all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    /**
     * False when the service or adapter is missing, not just when Bluetooth is off.
     */
    @JvmStatic
    fun isAdapterEnabled(context: Context): Boolean =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.isEnabled == true
}
