package chat

import app.binding.model.BindStatus
import app.recording.ui.OpcAgentViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlin.coroutines.Continuation

/** The OPC view model under the names the chat files use. */
typealias ChatViewModel = OpcAgentViewModel
typealias ToolViewModel = OpcAgentViewModel

/** Binds the OPC agent from a scanned QR code, then connects to its relay. */
class ToolResultLambda(private val vm: ToolViewModel, private val code: String, unused: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Clears earlier error and success text so stale messages do not show during binding.
        vm._uiState.update { it.copy(bindStatus = BindStatus.Binding, statusHint = "正在绑定...", errorMessage = null, bindSuccessMessage = null) }
        vm.binder.bind(code).onSuccess { info ->
            vm._uiState.update {
                it.copy(bindStatus = BindStatus.Bound, bindingInfo = info, statusHint = "正在连接...", bindSuccessMessage = "绑定成功：连接 ${info.deviceName}")
            }
            // Connects only after Bound is set; the connection state then moves the hint on.
            vm.connectionManager.connect(info.relayUrl, info.token)
        }.onFailure { e ->
            vm._uiState.update { it.copy(bindStatus = BindStatus.BindFailed, statusHint = "绑定失败", errorMessage = e.message ?: "绑定失败，请重试") }
        }
    }
}
