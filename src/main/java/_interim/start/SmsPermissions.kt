// INTERIM (start part): the smallest form of the sms part's types that CallbackLambda kinds 1-3 use,
// so that file compiles before the sms part lands. Drop this file (and its include) once the sms
// part's own SmsViewModel / PermissionItem / SmsDisposableEffect / activity.DeviceDataSource are in.
package permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import activity.DeviceDataSource

/** One runtime permission of the SMS page and whether it is granted. */
class PermissionItem(private val context: Context, val permission: String) {
    val status = mutableStateOf(currentStatus())
    fun currentStatus(): Boolean = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}

class SmsViewModel(val items: List<PermissionItem>) {
    var dataSource: DeviceDataSource? = null
}

/** Dispose step of CallbackLambda kind 1: the page no longer reads from the data source. */
class SmsDisposableEffect(private val vm: SmsViewModel, val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        vm.dataSource = null
    }
}
