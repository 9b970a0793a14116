/*
 * Runs one of two binding actions when called as a plain function: type 0 reconnects with the
 * current or stored binding info, and any other type disconnects, clears the stored info and marks
 * the state unbound. Both paths then hide the settings and show a snackbar in the given scope.
 */
package app.recording.ui

import androidx.compose.material3.SnackbarHostState
import app.binding.FinanceChatViewModel
import app.binding.hideSettings
import app.binding.innerUiState
import app.binding.model.BindStatus
import app.binding.model.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeviceBindAction(
    private val viewModel: FinanceChatViewModel,
    private val coroutineScope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        if (type == 0) {
            // The UI state's info wins over the repository's; if neither has any, no connection is
            // attempted, but the settings still close and the snackbar still shows.
            val info = viewModel.uiState.value.bindingInfo
                ?: viewModel.chatRepository.getBindingInfo()
            if (info != null) {
                viewModel.connectionManager.connect(info.url, info.token)
            }
            viewModel.hideSettings()
            coroutineScope.launch {
                snackbarHostState.showSnackbar("正在重连...")
            }
        } else {
            viewModel.connectionManager.disconnect()
            viewModel.chatRepository.clearBindingInfo()
            val stateFlow = viewModel.innerUiState
            // Retry until the state update is applied atomically
            while (true) {
                val state = stateFlow.value
                val unboundState = state.copy(
                    bindStatus = BindStatus.Unbound,
                    connectionStatus = ConnectionState.Disconnected,
                    bindingInfo = null,
                    statusHint = "已解除绑定，请重新扫码"
                )
                // compareAndSet fails if another writer changed the value after the read, so the
                // loop re-reads and rebuilds the copy from the fresh state each time.
                if (stateFlow.compareAndSet(state, unboundState)) break
            }
            viewModel.hideSettings()
            coroutineScope.launch {
                snackbarHostState.showSnackbar("已解除绑定")
            }
        }
    }
}
