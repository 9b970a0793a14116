package android.support.v4.media.session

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

/** Bluetooth host checks: K = runtime BLE permissions granted, N = adapter present and enabled; b = the AI tab. */
object b_2 {
    /** The AI-assistant tab's page, in the form the nav graph's route lambda calls it. */
    @JvmStatic
    fun b(navController: NavController, composer: Composer, changed: Int) =
        composer.show { AIAssistantScreen(Modifier, navController) }

    @JvmStatic
    fun K(context: Context): Boolean {
        val perms = if (Build.VERSION.SDK_INT >= 31) {
            listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        return perms.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
    }

    @JvmStatic
    fun N(context: Context): Boolean =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.isEnabled == true
}
