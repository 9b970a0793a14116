/*
 * Renders the chat screen for one finance agent and connects its controls to a
 * FinanceChatViewModel scoped by agent id. Every view is recomputed from the single uiState flow:
 * top bar status, message list, whether input is enabled, and three overlays (QR scanner,
 * bind-success dialog, binding settings). User actions call the ViewModel's extension functions,
 * which change uiState and so recompose the screen. Errors flow one way: the ViewModel sets
 * errorMessage, then a LaunchedEffect shows it as a snackbar and clears it.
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
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.binding.FinanceChatMessageList
import app.binding.FinanceChatInputBar
import app.binding.FinanceChatTopBar
import app.binding.bindFromQrCode
import app.binding.clearBindSuccessMessage
import app.binding.clearError
import app.binding.hideSettings
import app.binding.sendMessage
import app.binding.showSettings
import app.binding.FinanceChatViewModel
import app.binding.rememberFinanceChatColors
import app.util.FinanceChatViewModelFactory
import app.binding.model.BindStatus
import app.binding.model.ConnectionState
import transmission.QrCodeScanner
import app.ui.components.MessageDialog
import settings.NavSaveableHost
import kotlinx.coroutines.launch
import app.navigation.show
import java.net.URI

object FinanceAssistantScreen {
    /** The form the nav graph's route lambda (NavRouteContent) calls, with the Composer it holds. */
    operator fun invoke(agentId: String, navController: NavController, modifier: Modifier?, composer: androidx.compose.runtime.Composer, changed: Int) =
        composer.show { FinanceAssistantContent(agentId, navController, modifier ?: Modifier) }

    @Composable
    fun FinanceAssistantContent(agentId: String, navController: NavController, modifier: Modifier = Modifier) {
        val colors = rememberFinanceChatColors()
        val context = LocalContext.current
        val application = context.applicationContext as Application

        // Keying by agent id gives each agent its own ViewModel in the same store owner; for
        // agentId "a1" the key is "finance_chat_a1", so switching agents never reuses another
        // agent's chat state.
        val vmKey = "finance_chat_$agentId"
        // A new factory is built on each recomposition, but viewModel() uses it only when no
        // ViewModel exists yet for the key.
        val factory = FinanceChatViewModelFactory(application, agentId)
        val viewModel: FinanceChatViewModel = viewModel(
            key = vmKey,
            factory = factory
        )

        // Read as State so each new uiState emission recomposes this function.
        val uiState = viewModel.uiState.collectAsState()

        // Scanner visibility lives in the composition, not the ViewModel, so it resets when this
        // screen leaves composition.
        val showQrScanner = remember { mutableStateOf(false) }
        val snackbarHostState = remember { SnackbarHostState() }
        // The settings callbacks launch snackbars in this scope, because showSnackbar suspends and
        // cannot run directly in a click lambda.
        val scope = rememberCoroutineScope()
        // The effect restarts whenever the message changes; showSnackbar suspends until the short
        // snackbar ends, and clearError then sets the field to null, which restarts the effect
        // with nothing to show.
        LaunchedEffect(uiState.value.errorMessage) {
            uiState.value.errorMessage?.let { msg ->
                snackbarHostState.showSnackbar(message = msg, duration = SnackbarDuration.Short)
                viewModel.clearError()
            }
        }

        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
                FinanceChatTopBar(
                    agentName = uiState.value.agentName,
                    colors = colors,
                    isAiActive = uiState.value.connectionStatus == ConnectionState.Connected,
                    onBackClick = { navController.navigateUp() },
                    onQrScanClick = { showQrScanner.value = true },
                    onSettingsClick = { viewModel.showSettings() }
                )
                // The weight gives the list all the height left between the top bar and the input
                // bar; statusHint is the text shown when there are no messages.
                FinanceChatMessageList(
                    messages = uiState.value.messages,
                    colors = colors,
                    emptyHint = uiState.value.statusHint,
                    modifier = Modifier.weight(1f).fillMaxWidth()
                )
                val inputState = uiState.value
                // Sending is allowed only while bound, connected and not already sending; for
                // example, Bound and Connected with isSending true keeps the bar disabled until
                // the send finishes.
                val inputEnabled = inputState.bindStatus == BindStatus.Bound &&
                    inputState.connectionStatus == ConnectionState.Connected &&
                    !inputState.isSending
                FinanceChatInputBar(colors = colors, enabled = inputEnabled, onSend = viewModel::sendMessage, modifier = Modifier.fillMaxWidth().imePadding().navigationBarsPadding())
            }
            // Snackbar on top of everything
            SnackbarHost(hostState = snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter))
        }
        // A scan passes the payload to the ViewModel and closes the scanner; dismissing closes it
        // without binding.
        if (showQrScanner.value) {
            QrCodeScanner(
                onDismiss = { showQrScanner.value = false },
                onScanResult = { payload -> viewModel.bindFromQrCode(payload); showQrScanner.value = false }
            )
        }
        // The dialog stays while bindSuccessMessage is non-null; dismissing clears it through the
        // ViewModel.
        uiState.value.bindSuccessMessage?.let { msg ->
            MessageDialog(message = msg, title = "绑定成功", onDismiss = { viewModel.clearBindSuccessMessage() })
        }
        if (uiState.value.showSettings) {
            val binding = uiState.value.bindingInfo
            // The endpoint is shown by its URI host: a string the parser rejects is shown
            // unchanged, and "-" appears when there is no binding info. Reconnect and unbind both
            // use DeviceBindAction and differ only in the last argument, while the other three
            // actions only show a snackbar.
            NavSaveableHost.showBindingSettings(
                agentName = uiState.value.agentName,
                bindStatus = uiState.value.bindStatus,
                connectionStatus = uiState.value.connectionStatus,
                agentId = binding?.agentId,
                agentDisplayName = binding?.agentName,
                endpointHost = viewModel.uiState.value.bindingInfo.let { bi -> if (bi != null) runCatching { java.net.URI(bi.endpoint).host }.getOrDefault(bi.endpoint) else "-" },
                bindTimestamp = binding?.timestamp,
                onDismiss = viewModel::hideSettings,
                onReconnect = DeviceBindAction(viewModel, scope, snackbarHostState, 0),
                onUnbind = DeviceBindAction(viewModel, scope, snackbarHostState, 1),
                onRebind = {
                    scope.launch { snackbarHostState.showSnackbar(message = "请使用返回按钮回到设备列表重新绑定") }
                },
                onWriteLongTermMemory = {
                    scope.launch { snackbarHostState.showSnackbar(message = "已提交写入长期记忆") }
                },
                onWriteTodayMemory = {
                    scope.launch { snackbarHostState.showSnackbar(message = "已提交写入今日记忆") }
                },
            )
        }
    }
}
