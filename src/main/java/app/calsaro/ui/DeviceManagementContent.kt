package app.calsaro.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.calsaro.CalsaRoConnector
import app.calsaro.CalsaRoRepository
import app.calsaro.CalsaRoRuntimeInfo
import app.navigation.NavGraphLambda
import app.ui.model.ModelCallbackAction
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import kotlinx.coroutines.CoroutineScope

/** Body of the device list: the default stick's card, the header, then one row per paired stick. */
internal class DeviceManagementContentLambda(
    private val defaultDevice: State<CalsaRoDevice?>,
    private val states: State<Map<String, CalsaRoRuntimeInfo>>,
    private val connector: CalsaRoConnector,
    private val devices: State<List<CalsaRoDevice>>,
    private val onDetail: NavGraphLambda,
    private val scope: CoroutineScope,
    private val repository: CalsaRoRepository,
) {
    /**
     * Rows are built from the State values read here, so the list recomposes when the devices, the
     * default or the runtime states change.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The card appears only when a default exists. That device also has its own row in the
            // list below.
            defaultDevice.value?.let { device ->
                item { DefaultDeviceCard(device, states.value[device.deviceId], ModelCallbackAction(4, defaultDevice, connector)) }
            }
            // The header is always shown, even with no paired devices.
            item { with(PairedDeviceHeaderComposable) { invoke() } }
            // With no devices this is the only row after the header; items below then adds
            // nothing.
            if (devices.value.isEmpty()) item { Text("暂无设备") }
            // Keyed by row id, so a row keeps its state when the list reorders. Ids must be unique
            // within the list.
            items(devices.value, key = { it.id }) { device ->
                DeviceListItem(
                    device, states.value[device.deviceId], ModelCallbackAction(5, onDetail, device),
                    DeviceActionLambda(connector, device, 0), DeviceActionHandler(scope, repository, device, 0),
                )
            }
        }
    }
}

/**
 * The padding comes after clickable, so the touch area includes the padded space.
 */
@Composable
internal fun DefaultDeviceCardContent(device: CalsaRoDevice, runtime: CalsaRoRuntimeInfo?, onClick: ModelCallbackAction) {
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp)) {
        Text(text = "默认设备", style = MaterialTheme.typography.labelMedium)
        Text(text = device.displayName, style = MaterialTheme.typography.titleMedium)
        // runtime is null when the states map has no entry for this deviceId; label and color then
        // receive null.
        Text(text = connectionLabel(runtime?.connectionState), color = connectionColor(runtime?.connectionState))
    }
}

/**
 * Row body of a paired stick: name, id, connection state, and its connect and set-default buttons.
 */
@Composable
fun DeviceListItemContent(runtime: CalsaRoRuntimeInfo?, onAction: DeviceItemAction, device: CalsaRoDevice, onSetDefault: DeviceActionHandler) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(text = device.displayName, style = MaterialTheme.typography.titleMedium)
        // Shown with a "VS-" prefix, the same as a scanned stick's card.
        Text(text = "VS-${device.deviceId}", style = MaterialTheme.typography.bodySmall)
        Text(text = connectionLabel(runtime?.connectionState), color = connectionColor(runtime?.connectionState))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = onAction, content = CalsaRoStrings.firstButtonLabel)
            // The set-default button is hidden on the default row, so it cannot target the row
            // that is already default.
            if (!device.isDefault) TextButton(onClick = onSetDefault, content = CalsaRoStrings.secondButtonLabel)
        }
    }
}
