/*
 * Builds the device management screen and the card and status helpers it uses. The screen
 * registers the connector callback once. It collects the repository's device list, its default
 * device and the connector's per-device states into Compose state. It then passes those state
 * holders, the repository, the connector, a coroutine scope and the detail navigation callback to
 * DeviceManagementContentLambda, which draws the scaffold body inside its padding. The card
 * composables wrap content renderers. connectionColor and connectionLabel map a ConnectionState to
 * a status color and a status text.
 */
package app.calsaro.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.di.AppGraph
import app.calsaro.ComposeLambda
import app.calsaro.CalsaRoRuntimeInfo
import app.calsaro.ConnectionState
import app.navigation.NavGraphLambda
import app.ui.model.ModelCallbackAction
import app.ui.screens.NavigationActionLambda
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice

@Composable
fun DeviceManagementScreen(
    onBack: NavigationActionLambda,
    onNavigateToScan: NavigationActionLambda,
    onNavigateToDetail: NavGraphLambda,
) {
    val context = LocalContext.current
    // Keyed on Unit, so registration runs when the screen enters composition and does not run
    // again on recomposition.
    LaunchedEffect(Unit) { AppGraph.connectionManager.registerCallback() }

    val repository = AppGraph.repository
    val connectionManager = AppGraph.connectionManager
    // The list is empty until the first emission, so the content is first drawn with no devices.
    val devices = repository.observeDevices().collectAsState(initial = emptyList())
    // With no initial value given, this overload starts from the flow's current value.
    val states = connectionManager.deviceStatesFlow.collectAsState()
    // This stays null until the repository's first emission.
    val defaultDevice = repository.observeDefaultDevice().collectAsState(null)
    val coroutineScope = rememberCoroutineScope()

    // The state holders are passed instead of their values, so the content reads them itself and
    // recomposes when they change.
    Scaffold(
        topBar = { ComposeLambda(7, onBack, onNavigateToScan)() },
        content = { padding ->
            DeviceManagementContentLambda(
                defaultDevice, states, connectionManager, devices, onNavigateToDetail, coroutineScope, repository,
            )(padding)
        },
    )
}

@Composable
internal fun DefaultDeviceCard(
    device: CalsaRoDevice,
    runtime: CalsaRoRuntimeInfo?,
    onClick: ModelCallbackAction,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        DefaultDeviceCardContent(device, runtime, onClick)
    }
}

@Composable
fun DeviceListItem(
    device: CalsaRoDevice,
    runtime: CalsaRoRuntimeInfo?,
    onClick: () -> Unit,
    onAction: DeviceItemAction,
    onSetDefault: DeviceActionHandler,
) {
    // The whole card takes onClick, while onAction and onSetDefault are passed on to the content
    // for its own controls.
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        DeviceListItemContent(runtime, onAction, device, onSetDefault)
    }
}

@Composable
fun connectionColor(state: ConnectionState?): Color {
    // Null, and any state not listed here such as PermissionRequired, falls back to the theme's
    // onSurfaceVariant.
    return when (state) {
        ConnectionState.Ready -> Color(0xFF4CAF50)
        ConnectionState.Connecting, ConnectionState.DiscoveringServices,
        ConnectionState.Subscribing, ConnectionState.Reconnecting -> Color(0xFFFFC107)
        // Scanning uses the same amber as the connection steps that are still in progress.
        ConnectionState.Scanning -> Color(0xFFFFC107)
        ConnectionState.Failed -> Color(0xFFF44336)
        else -> MaterialTheme.colorScheme.onSurfaceVariant
    }
}

@Composable
fun connectionLabel(state: ConnectionState?): String {
    // Null, and any state not matched below, gets the text in the final else branch.
    return when (state) {
        ConnectionState.Ready -> "已连接"
        ConnectionState.Connecting -> "连接中"
        ConnectionState.DiscoveringServices -> "发现服务"
        ConnectionState.Subscribing -> "订阅通知"
        ConnectionState.Reconnecting -> "正在重连"
        ConnectionState.Failed -> "连接失败"
        ConnectionState.PermissionRequired -> "需要蓝牙权限"
        ConnectionState.BluetoothUnavailable -> "蓝牙不可用"
        ConnectionState.Scanning -> "扫描中"
        else -> "已断开"
    }
}
