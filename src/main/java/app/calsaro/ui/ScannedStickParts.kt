package app.calsaro.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.calsaro.ScannedCalsaRo
import app.ui.screens.LazyColumnContent

/** Tap on a scanned voice stick: hands it to the add-device list host, which adds it. */
class ActionInvoker(private val host: LazyColumnContent, private val stick: ScannedCalsaRo, private val kind: Int) : () -> Unit {
    /**
     * kind is never read here; every tap hands the stick to host unchanged.
     */
    override fun invoke() = host(stick)
}

/** Card body of a scanned voice stick: name, id and signal; "已添加" once stored, progress while adding. */
class DeviceCard(
    private val isSelected: Boolean,
    private val isExpanded: Boolean,
    private val host: LazyColumnContent,
    private val stick: ScannedCalsaRo,
) : @Composable (ColumnScope) -> Unit {
    /**
     * The ColumnScope argument is unused; the content sits in its own padded Column.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {
        Column(Modifier.padding(16.dp)) {
            Text(stick.name, style = MaterialTheme.typography.titleMedium)
            // The id carries the same "VS-" prefix as the device list, and rssi is shown in dBm.
            Text("VS-${stick.deviceId}  ${stick.rssi} dBm", style = MaterialTheme.typography.bodySmall)
            // The two flags are independent, so "已添加" and the progress indicator can both show at
            // once.
            if (isExpanded) Text("已添加", style = MaterialTheme.typography.bodySmall)
            if (isSelected) KeepNearbyProgressComposable()
        }
    }
}
