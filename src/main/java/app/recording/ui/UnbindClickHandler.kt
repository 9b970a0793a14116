/*
 * Handles a tap on a binding action, taking one of two paths chosen by mode. The save path stores
 * the agent's name and id, stops the connection and launches a reconnecting snackbar effect. Any
 * other mode clears stored and bound data, resets the state to unbound and disconnected, then
 * stops the connection and confirms.
 */
package app.recording.ui

import androidx.compose.material3.SnackbarHostState
import app.binding.model.BindStatus
import app.binding.model.ConnectionState
import chat.ToolViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

/**
 * 绑定操作的点击处理：mode 为 0 时保存当前绑定信息，否则解除绑定。
 */
class UnbindClickHandler(
    private val viewModel: ToolViewModel,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val mode: Int,  // 0 = save binding, otherwise unbind
) : Lambda<Unit>(0), () -> Unit {
    override operator fun invoke() {
        if (mode == 0) {
            // 保存当前绑定信息
            val info = viewModel.uiState.value.bindingInfo ?: viewModel.binder.currentBinding()
            if (info != null) viewModel.agentStore.save(info.agentName, info.agentId)
            viewModel.stopConnection()
            scope.launch { ReconnectingSnackbarEffect(snackbarHostState) }
        } else {
            // 解绑并等待重新扫码
            viewModel.agentStore.clear()
            viewModel.binder.clearBinding()
            viewModel.uiState.update {
                it.copy(
                    bindStatus = BindStatus.Unbound,
                    connectionStatus = ConnectionState.Disconnected,
                    bindingInfo = null,
                    statusHint = "已解除绑定，请重新扫码",
                )
            }
            viewModel.stopConnection()
            scope.launch { snackbarHostState.showSnackbar("已解除绑定") }
        }
    }
}
