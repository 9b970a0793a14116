package app.calsaro.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.calsaro.AddDeviceLambda
import app.calsaro.CalsaRoConnector
import app.calsaro.CalsaRoRepository
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Connect button of a device: resets its retries and connects (AddDeviceLambda) in the connector's scope. */
class DeviceActionLambda(
    private val connector: CalsaRoConnector,
    private val device: CalsaRoDevice,
    @Suppress("UNUSED_PARAMETER") kind: Int = 0,
) : () -> Unit {
    /**
     * Launched in the connector's own scope rather than a composition scope, so the click returns
     * at once and the connect is not tied to the row that started it.
     */
    override fun invoke() {
        connector.scope.launch { AddDeviceLambda(connector, device)() }
    }
}

/**
 * Same type under a second name, so DeviceListItemContent takes a DeviceActionLambda as its action
 * without wrapping.
 */
typealias DeviceItemAction = DeviceActionLambda

/** "设为默认": marks this row as the only default device. */
class DeviceActionHandler(
    private val scope: CoroutineScope,
    private val repository: CalsaRoRepository,
    private val device: CalsaRoDevice,
    @Suppress("UNUSED_PARAMETER") kind: Int = 0,
) : () -> Unit {
    /**
     * Fire-and-forget: nothing is returned to the row. The new default reaches the UI only through
     * whatever flow observes the devices.
     */
    override fun invoke() {
        scope.launch { repository.dao.setDefault(device.id) }
    }
}

/** The row id of a stored device. */
val CalsaRoDevice.deviceRowId: Long get() = id

/**
 * Label above value, full width; the value uses the default text style.
 */
@Composable
fun DetailRow(label: String, value: String) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(text = label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(text = value)
    }
}

/**
 * The whole row is the touch target, not only the label.
 */
@Composable
fun InteractionModeRow(label: String, onClick: () -> Unit) {
    val content = ClickableDetailRowLambda(label)
    Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) { with(content) { invoke() } }
}

/**
 * The row and the RadioButton share onClick, so tapping the text or the button selects the option
 * the same way.
 */
@Composable
fun InteractionModeOption(title: String, description: String, selected: Boolean, onClick: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = selected, onClick = onClick)
        Column {
            Text(text = title)
            Text(text = description, style = MaterialTheme.typography.bodySmall)
        }
    }
}
