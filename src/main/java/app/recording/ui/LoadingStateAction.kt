/*
 * Turns an integer action code into a binding change: codes 0 and 1 write the bind status straight
 * into the view model's inner state flow.
 */
package app.recording.ui

import app.binding.FinanceChatViewModel
import app.binding.confirm
import app.binding.innerUiState
import app.binding.model.BindStatus
import kotlinx.coroutines.flow.update

// action 为 0 时置为绑定中，为 1 时取消绑定中，其余交给 viewModel 确认
private fun LoadingStateAction(viewModel: FinanceChatViewModel, action: Int) {
    when (action) {
        0 -> viewModel.innerUiState.update { it.copy(bindStatus = BindStatus.Binding) }
        1 -> viewModel.innerUiState.update { it.copy(bindStatus = BindStatus.Unbound) }
        else -> viewModel.confirm()
    }
}
