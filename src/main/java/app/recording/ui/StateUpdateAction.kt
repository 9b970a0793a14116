/*
 * Wraps one of three view model actions as a no-argument function for use as a callback. Kind 0
 * marks the state as binding, kind 1 clears the error, and any other kind reconnects.
 */
package app.recording.ui

import chat.ToolViewModel
import app.binding.model.BindStatus
import kotlinx.coroutines.flow.update

/** 更新界面状态或重新连接的操作 */
class StateUpdateAction(
    private val viewModel: ToolViewModel,
    private val kind: Int
) : () -> Unit {

    override operator fun invoke() {
        when (kind) {
            0 -> { viewModel.uiStateFlow.update { it.copy(bindStatus = BindStatus.Binding) } }
            1 -> { viewModel.uiStateFlow.update { it.copy(errorMessage = null) } }
            else -> viewModel.reconnect()
        }
    }
}
