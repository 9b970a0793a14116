/*
 * Dispatches one of several UI callbacks through a single function object, chosen by the integer
 * kind given at construction, with the two captured values held in first and second. Each call
 * casts its argument and the captured values to the types its branch expects. Those branches
 * update Compose state, write shared preferences, launch coroutines on view-model or controller
 * scopes, register a broadcast receiver, or post work to the main looper. Kinds 1, 4 and 9 return
 * an effect result for a DisposableEffect, and all other kinds return Unit.
 */
package app.ui.support

import activity.DeviceDataSource
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.binding.BindAgentLambda
import app.binding.FinanceChatViewModel
import app.recording.ui.RecordingCompletedReceiver
import app.ui.screens.DisposeHandler as DisposableEffectResult
import app.speech.ws.AudioEventsLambda
import app.speech.ws.ButtonEventsLambda
import app.speech.ws.ServiceStopLambda
import app.speech.ws.CalsaRoAsrController
import app.calsaro.CalsaRoConnector
import callbacks.ResultRunnable
import chat.ToolResultLambda
import chat.ToolViewModel
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda
import permissions.PermissionItem
import permissions.SmsDisposableEffect
import viewmodel.SmsViewModel
import transmission.TransmissionWsClient

// One class for several callbacks: [kind] picks the callback, [first] and [second] are its captured values.
class CallbackLambda(val kind: Int, val first: Any?, val second: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Fixes kind to 10, so the rename callback lands in first and the dialog flag in second,
     * matching the casts in the kind-10 branch.
     */
    constructor(onRename: (String) -> Unit, showDialog: MutableState<Boolean>) : this(10, onRename, showDialog)

    /**
     * A kind paired with the wrong captured types fails with ClassCastException at the first cast,
     * because no branch checks types before casting.
     */
    override fun invoke(input: Any?): Any? {
        when (kind) {
            1 -> {
                val scope = input as DisposableEffectScope
                val vm = first as SmsViewModel
                vm.dataSource = (second as DeviceDataSource)
                // The data source is assigned to the view model before the effect result is built
                // around that same view model.
                return SmsDisposableEffect(vm, 0)
            }
            2 -> {
                val permissionsResult = input as Map<*, *>
                val vm = first as SmsViewModel
                for (requestedKey in permissionsResult.keys) {
                    // Results are matched to items by permission string, so keys with no matching
                    // item are skipped, as are keys whose result is null.
                    val item = vm.items.firstOrNull { it.permission == requestedKey } ?: continue
                    if (permissionsResult[requestedKey] == null) {
                        continue
                    }
                    // The new status is read again through currentStatus, not taken from the
                    // boolean in the map, and the whole map is then forwarded to the captured
                    // callback.
                    item.status.value = item.currentStatus()
                }
                (second as (Map<*, *>) -> Any?).invoke(permissionsResult)
            }
            3 -> {
                val granted = input as Boolean
                val item = first as PermissionItem
                // The status is refreshed from currentStatus before the granted flag is passed on
                // to the captured callback.
                item.status.value = item.currentStatus()
                (second as (Boolean) -> Any?).invoke(granted)
            }
            4 -> {
                val scope = input as DisposableEffectScope
                val controller = first as CalsaRoAsrController
                val ws = second as TransmissionWsClient
                // Collectors are launched only while the job list is empty, so running the effect
                // again on a controller that already has jobs starts no duplicate button, audio or
                // service-stop coroutines.
                if (controller.jobs.isEmpty()) {
                    controller.jobs = listOf(
                        controller.coroutineScope.launch(block = ButtonEventsLambda(controller, null)),
                        controller.coroutineScope.launch(block = AudioEventsLambda(controller, null)),
                        controller.coroutineScope.launch(block = ServiceStopLambda(controller, null))
                    )
                }
                // Both the controller and the websocket client go into the returned result.
                return DisposableEffectResult(2, controller, ws)
            }
            5 -> {
                // The chosen address is written to state, and its id is stored as a long in
                // preferences with apply, which writes asynchronously.
                val address = input as TransmissionAddress
                (first as MutableState<TransmissionAddress>).value = address
                (second as SharedPreferences).edit().putLong("selected_transmission_address_id", address.id).apply()
            }
            7 -> {
                // The dialog flag is cleared before the binding coroutine is launched on the view
                // model's scope.
                val result = input as String
                (second as MutableState<Boolean>).value = false
                val vm = first as FinanceChatViewModel
                vm.viewModelScope.launch(block = BindAgentLambda(vm, result, null))
            }
            8 -> {
                val result = input as String
                (second as MutableState<Boolean>).value = false
                val vm = first as ToolViewModel
                vm.viewModelScope.launch(block = ToolResultLambda(vm, result, null))
            }
            9 -> {
                val scope = input as DisposableEffectScope
                val filter = IntentFilter("com.peldetra.meetingtranscription.RECORDING_COMPLETED")
                val receiver = second as RecordingCompletedReceiver
                val context = first as Context
                // From API 33 the receiver is registered through ContextCompat as not exported,
                // while older versions use plain registerReceiver.
                if (Build.VERSION.SDK_INT >= 33) {
                    ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
                } else {
                    context.registerReceiver(receiver, filter)
                }
                return DisposableEffectResult(3, context, receiver)
            }
            10 -> {
                val newName = input as String
                (first as (String) -> Unit).invoke(newName)
                (second as MutableState<Boolean>).value = false
            }
            // The flag is set at once, but the result callback is posted to the main looper, so it
            // runs on a later main-thread turn.
            14 -> {
                val result = input as String
                (first as MutableState<Boolean>).value = true
                Handler(Looper.getMainLooper()).post(ResultRunnable(2, second as Function1<String, Unit>, result))
            }
            else -> {
                // Handles every kind without a branch above, such as 6, 11 to 13, or 15.
                val grants = input as Map<String, Boolean>

                // An empty grant map counts as fully granted; for example {A=true, B=false} fails
                // the check and sets the message state instead.
                if (grants.values.isEmpty() || grants.values.all { it }) {
                    (this.first as CalsaRoConnector).disconnect()
                } else {
                    (this.second as MutableState<String>).value = "需要蓝牙权限才能扫描设备"
                }
            }
        }
        return Unit
    }
}
