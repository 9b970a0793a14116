package viewmodel

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import activity.DeviceDataSource
import permissions.PermissionItem

/**
 * State of the SMS endpoint screen: the forwarding switch (kept in preferences), the runtime
 * permissions it needs and, while the screen is shown, the SIM data source.
 */
class SmsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The file name and the "enabled" key must match wherever the forwarding switch is written.
     */
    val prefs: SharedPreferences = application.getSharedPreferences("sms_endpoint", Context.MODE_PRIVATE)
    /**
     * Read once when the view model is built. Later changes to the preference do not reach this
     * state by themselves.
     */
    val enabledState: MutableState<Boolean> = mutableStateOf(prefs.getBoolean("enabled", false))
    val items: List<PermissionItem> = listOf(
        PermissionItem(application, Manifest.permission.RECEIVE_SMS, "接收短信"),
        PermissionItem(application, Manifest.permission.READ_CONTACTS, "读取联系人"),
    )
    var dataSource: DeviceDataSource? = null
}
