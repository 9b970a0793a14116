/*
 * Renders a chat screen for one agent: a top bar, a message list and an input bar stacked in a
 * column, with a snackbar host laid over the bottom edge. All state comes from an
 * OpcAgentViewModel created with a key built from agentId, so each agent gets its own ViewModel
 * instance. The screen collects that ViewModel's uiState and sends user actions back to it. The QR
 * scanner, the bind-success dialog and the binding settings appear on top only while a local flag
 * or a uiState field enables them. Errors flow one way: the ViewModel sets errorMessage, the
 * screen shows it as a snackbar, then calls clearError.
 */
package app.recording.ui

import android.app.Application
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import java.net.URI
import kotlinx.coroutines.launch
import app.binding.rememberFinanceChatColors
import app.binding.FinanceChatMessageList
import app.binding.FinanceChatInputBar
import settings.NavSaveableHost
import app.binding.FinanceChatTopBar
import app.ui.components.MessageDialog
import transmission.QrCodeScanner
import app.binding.model.ConnectionState
import app.binding.model.BindStatus

/**
 * OPC AI智能助手聊天屏幕
 */
@Composable
fun OpcAssistantScreen(
    agentId: String,
    navController: NavController,
    modifier: Modifier = Modifier
) {
    val colors = rememberFinanceChatColors()
    // The cast throws ClassCastException if the application context is not an Application
    // instance.
    val applicationContext = LocalContext.current.applicationContext as Application

    // 使用 ViewModel Key 区分不同 Agent 实例
    val viewModelKey = "opc_chat_${agentId}"

    // 通过 ViewModel Factory 获取或创建 ViewModel，使用 Key 区分不同 Agent
    val opcViewModel: OpcAgentViewModel = viewModel<OpcAgentViewModel>(
        key = viewModelKey,
        factory = OpcAgentViewModelFactory(applicationContext, agentId)
    )
    val uiState by opcViewModel.uiState.collectAsState()

    // remember keeps this flag only while the composable stays in composition, so it resets to
    // false if the activity is recreated.
    var showQrScanner by remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // 监听错误消息变化
    val errorMessage = uiState.errorMessage
    // Keyed on the message text, so a new error cancels this run and restarts it with the new
    // text. clearError is then called only for the error that stays until its snackbar is
    // dismissed.
    LaunchedEffect(errorMessage) {
        val message = uiState.errorMessage
        if (message != null) {
            snackbarHostState.showSnackbar(message)
            // Clearing only after showSnackbar returns lets the same text trigger the effect again
            // later, because the key goes back to null in between.
            opcViewModel.clearError()
        }
    }

    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            // Settings clicks are dropped unless the relay connection is Connected.
            FinanceChatTopBar(
                agentName = uiState.agentName,
                colors = colors,
                isAiActive = uiState.connectionStatus == ConnectionState.Connected,
                onSettingsClick = { if (uiState.connectionStatus == ConnectionState.Connected) opcViewModel.onSettingsClick() },
                onQrScanClick = { showQrScanner = true },
                onBackClick = { navController.popBackStack() }
            )

            FinanceChatMessageList(
                messages = uiState.messages,
                colors = colors,
                emptyHint = uiState.statusHint,
                modifier = Modifier.weight(1f).fillMaxWidth()
            )

            // Input is disabled while a send is in flight, so the user cannot start overlapping
            // sends.
            FinanceChatInputBar(
                colors = colors,
                enabled = uiState.bindStatus == BindStatus.Bound &&
                    uiState.connectionStatus == ConnectionState.Connected &&
                    !uiState.isSending,
                onSend = { opcViewModel.sendMessage(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .imePadding()
                    .navigationBarsPadding()
            )
        }

        // Snackbar 显示错误通知
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }

    // 扫码绑定
    if (showQrScanner) {
        // The scanner is hidden before the result is forwarded, so it closes even if
        // onQrCodeScanned fails.
        QrCodeScanner(
            onDismiss = { showQrScanner = false },
            onScanResult = { result ->
                showQrScanner = false
                opcViewModel.onQrCodeScanned(result)
            }
        )
    }

    // 绑定成功提示
    val bindSuccessMessage = uiState.bindSuccessMessage
    // The dialog stays visible for as long as bindSuccessMessage is non-null.
    if (bindSuccessMessage != null) {
        MessageDialog(
            title = "绑定成功",
            message = bindSuccessMessage,
            onDismiss = { opcViewModel.clearBindSuccess() }
        )
    }

    // 设置页面
    if (uiState.showSettings) {
        val agentInfo = uiState.bindingInfo
        // 从中继地址解析主机名，解析失败时显示原地址，无 Agent 时显示 "-"
        val currentAgent = opcViewModel.uiState.value.bindingInfo
        val relayHost: String? = if (currentAgent != null) {
            runCatching { URI(currentAgent.relayUrl).host }.getOrDefault(currentAgent.relayUrl)
        } else {
            "-"
        }
        NavSaveableHost.showBindingSettings(
            agentName = uiState.agentName,
            bindStatus = uiState.bindStatus,
            connectionStatus = uiState.connectionStatus,
            port = agentInfo?.port,
            deviceId = agentInfo?.deviceId,
            host = relayHost,
            boundAt = agentInfo?.boundAt,
            onDismiss = { opcViewModel.onSettingsDismiss() },
            onTestConnection = {
                scope.launch {
                    // testConnection suspends and returns a text result. The coroutine is tied to
                    // this composition and is cancelled if the screen leaves it.
                    val result = opcViewModel.testConnection()
                    snackbarHostState.showSnackbar(result)
                }
            },
            onRebind = {
                scope.launch {
                    // The snackbar appears only after unbindDevice returns without throwing.
                    opcViewModel.unbindDevice()
                    snackbarHostState.showSnackbar("已解绑")
                }
            },
            onDisconnect = {
                scope.launch {
                    // As with unbinding, the confirmation shows only once disconnectRelay has
                    // returned.
                    opcViewModel.disconnectRelay()
                    snackbarHostState.showSnackbar("连接已断开")
                }
            }
        )
    }
}
