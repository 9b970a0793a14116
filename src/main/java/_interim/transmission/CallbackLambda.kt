// INTERIM (transmission branch only): a cut-down copy of a class another part owns, holding only
// what the 传声筒 part calls, so this branch compiles before that part lands. Drop this folder
// (and its include line) once the owner's file is in the build.
package app.ui.support

import android.content.SharedPreferences
import activity.DeviceDataSource
import androidx.compose.runtime.MutableState
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import kotlin.jvm.internal.Lambda
import permissions.SmsDisposableEffect
import viewmodel.SmsViewModel

class CallbackLambda(val kind: Int, val first: Any?, val second: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            // SMS part (kinds 1, 2 of the real file): the screen's data source, then the permission results.
            1 -> {
                val vm = first as SmsViewModel
                vm.dataSource = (second as DeviceDataSource)
                return SmsDisposableEffect(vm, 0)
            }
            2 -> {
                val permissionsResult = input as Map<*, *>
                val vm = first as SmsViewModel
                for (requestedKey in permissionsResult.keys) {
                    val item = vm.items.firstOrNull { it.permission == requestedKey } ?: continue
                    if (permissionsResult[requestedKey] == null) continue
                    item.status.value = item.currentStatus()
                }
                (second as (Map<*, *>) -> Any?).invoke(permissionsResult)
            }
            5 -> {
                val address = input as TransmissionAddress
                (first as MutableState<TransmissionAddress>).value = address
                (second as SharedPreferences).edit().putLong("selected_transmission_address_id", address.id).apply()
            }
        }
        return Unit
    }
}
