package app.ui.screens

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.calsaro.UiState
import app.di.AppGraph
import app.speech.ws.CalsaRoAsrController
import app.ui.support.CallbackLambda
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import transmission.DirectInputHandler
import transmission.DirectInputState
import transmission.QrCodeScanner
import transmission.TransmissionPalette
import transmission.TransmissionWsClient

/**
 * The 传声筒 home tab: picks an address, keeps the WebSocket to it, and sends what is typed.
 * [onDeviceClick] is the voice-stick (Bluetooth) icon's action.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun TranscriptionListScreen(onDeviceClick: () -> Any) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val dao = remember { AppDatabase.getDatabase(context).transmissionAddressDao() }
    val prefs = remember { context.getSharedPreferences("app_settings", 0) }
    val addresses = remember { dao.observeAddresses() }.collectAsState(emptyList())
    val selected = remember { mutableStateOf<TransmissionAddress?>(null) }
    val client = remember { TransmissionWsClient(scope) }
    val state = remember { DirectInputState() }
    val status = remember { mutableStateOf("就绪") }
    val handler = remember { DirectInputHandler(scope, client, null, state) { status.value = it } }
    handler.selectedAddress = selected.value
    val menuExpanded = remember { mutableStateOf(false) }
    val scannerVisible = remember { mutableStateOf(false) }
    val scanned = remember { mutableStateOf<TransmissionAddress?>(null) }
    val saving = remember { mutableStateOf(false) }
    val deviceState = remember { mutableStateOf(UiState.IDLE) }
    val palette = remember { TransmissionPalette() }
    val connection by client.connectionState.collectAsState()
    val controller = remember {
        CalsaRoAsrController(scope, state, AppGraph.eventBridge, AppGraph.connectionManager, { AppGraph.repository.getDefaultDeviceOnce() },
            { AppDatabase.getDatabase(context).speechModelDao().getActive() }, { status.value = it })
    }

    LaunchedEffect(Unit) { ContextLoaderLambda(context, dao)() }
    LaunchedEffect(addresses.value) { selectDefaultAddress(prefs, addresses, selected) }
    LaunchedEffect(selected.value) { LoadAddressEffect(client, selected) }
    LaunchedEffect(state.inputText) { RestartAutoSendCheck(handler) }
    LaunchedEffect(Unit) { client.events.collect { if (!it.ok) status.value = "发送失败: ${it.error ?: "未知错误"}" } }
    LaunchedEffect(scanned.value) {
        scanned.value?.let { ResetAddressStateJob("", it.url, false, dao, prefs, scanned, saving) }
    }
    DisposableEffect(Unit) { onDispose { client.disconnect() } }
    DisposableEffect(controller) { CallbackLambda(4, controller, client).invoke(this) as DisposableEffectResult }

    Scaffold(topBar = {
        TopBarContent(connection, { onDeviceClick() }, palette, selected, addresses, menuExpanded, prefs, deviceState, scannerVisible)
    }) { padding ->
        TransmissionScreenContent(state, palette, addresses, selected, context, status, handler)(padding)
    }
    if (scannerVisible.value) {
        val onScan = StateChangeLambda(0, scanned as MutableState<Any?>, scannerVisible as MutableState<Any?>)
        QrCodeScanner(onDismiss = { scannerVisible.value = false }, onScanResult = { onScan(it) })
    }
}
