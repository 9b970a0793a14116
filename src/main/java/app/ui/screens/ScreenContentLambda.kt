package app.ui.screens

import android.content.Context
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.actions.SelectionCallback
import app.calsaro.CalsaRoConnector
import app.calsaro.CalsaRoRuntimeInfo
import app.calsaro.device.DeviceCallback
import app.calsaro.ui.DefaultDeviceCard
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import kotlin.jvm.internal.Lambda
import sms.OemGuide
import sms.SimOption

class ScreenContentLambda(
    val payload: Any?,
    val state: State<*>,
    val extra: Any?,
    val kind: Int,
) : @Composable (Any?) -> Unit {
    /**
     * The three parameters are composable-scope arguments that every branch ignores; only the
     * captured fields are used.
     */
    @Composable
    override fun invoke(p1: Any?): Unit = when (kind) {
        0 -> {
            // Items are emitted in list order; an empty list produces an open menu with no
            // entries.
            for (simOption in payload as List<SimOption>) {
                DropdownMenuItem(
                    text = OptionTextLambda(simOption, 3),
                    onClick = remember(simOption) {
                        SelectionCallback(simOption, state as MutableState<*>, extra as MutableState<*>, 4)
                    },
                )
            }
            Unit
        }
        1 -> {
            val context = extra as Context
            BackgroundSettingsCard(
                expandedState = state.value as Boolean,
                oemGuide = payload as OemGuide,
                onOpenAutoStart = BatteryOptimizationAction(context, 1),
                onOpenAppDetails = BatteryOptimizationAction(context, 2),
                onOpenBattery = BatteryOptimizationAction(context, 0),
            )
        }
        else -> {
            // The value is read twice; both reads come from the same snapshot state and are
            // expected to agree within one composition.
            val deviceState = payload as State<CalsaRoDevice?>
            val device = deviceState.value
            val currentDevice = deviceState.value
            DefaultDeviceCard(
                device = device,
                runtime = if (currentDevice != null) {
                    (state.value as Map<String, CalsaRoRuntimeInfo>)[currentDevice.deviceId]
                } else {
                    null
                },
                DeviceCallback(4, deviceState, extra as CalsaRoConnector),
            )
        }
    }
}
