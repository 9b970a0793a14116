package app.adddevice

import app.util.BleChecks
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.calsaro.ScannedCalsaRo
import app.calsaro.ui.AddDeviceTitleComposable
import app.calsaro.ui.BackIconComposable
import app.calsaro.ui.KeepNearbyProgressComposable
import app.di.AppGraph
import kotlinx.coroutines.launch

/** Add device: asks for the BLE permissions, scans for "VS-XXXX" sticks and pairs the one tapped. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddCalsaRoDeviceScreen(onBack: () -> Unit) {
    val connector = AppGraph.connectionManager
    val scope = rememberCoroutineScope()
    val found = remember { mutableStateOf(emptyList<ScannedCalsaRo>()) }
    val connecting = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val scanning = remember { mutableStateOf(false) }
    val permissions = BleChecks.blePermissions()
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result.values.all { it }) {
            error.value = null
            scanning.value = true
            // The lock and the deviceId check add each stick once, however often it is reported.
            // The list is replaced, not mutated, so Compose sees the change.
            connector.startScan { s ->
                synchronized(found) { if (found.value.none { it.deviceId == s.deviceId }) found.value = found.value + s }
            }
        } else {
            error.value = "需要蓝牙权限"
        }
    }
    // The connector is released whenever the screen leaves composition, including after a
    // successful pairing calls onBack.
    DisposableEffect(Unit) { onDispose { connector.release() } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { AddDeviceTitleComposable() },
                navigationIcon = { IconButton(onClick = onBack) { BackIconComposable() } },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Disabled while pairing. Each tap requests the permissions again and, if granted,
            // starts another scan.
            Button(onClick = { launcher.launch(permissions) }, enabled = !connecting.value) {
                Text(if (scanning.value) "扫描中" else "扫描")
            }
            if (connecting.value) KeepNearbyProgressComposable()
            error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Keyed by deviceId, which the scan callback keeps unique.
                items(found.value, key = { it.deviceId }) { device ->
                    Card(
                        modifier = Modifier.fillMaxWidth().clickable(enabled = !connecting.value) {
                            // Set before the launch so the cards disable and a second tap cannot
                            // start a second pairing.
                            connecting.value = true
                            error.value = null
                            scope.launch {
                                scanning.value = false
                                // On failure a null message leaves error null, so no error text is
                                // shown.
                                connector.addDevice(device, "")
                                    .onSuccess { onBack() }
                                    .onFailure { error.value = it.message }
                                // Runs after either outcome, so the cards and the scan button are
                                // enabled again.
                                connecting.value = false
                            }
                        },
                    ) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text(device.name, style = MaterialTheme.typography.titleMedium)
                            // E.g. deviceId 1A2B at -60 dBm shows "VS-1A2B  -60 dBm".
                            Text("VS-${device.deviceId}  ${device.rssi} dBm", style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
    }
}
