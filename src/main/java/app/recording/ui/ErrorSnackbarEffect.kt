/*
 * Shows the UI state's pending error message in a snackbar, then clears it so it is not shown
 * twice.
 */
package app.recording.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import app.binding.FinanceChatUiState
import app.binding.FinanceChatViewModel
import app.binding.innerUiState
import kotlinx.coroutines.flow.update

private suspend fun ErrorSnackbarEffect(
    uiState: State<FinanceChatUiState>,
    snackbarHostState: SnackbarHostState,
    viewModel: FinanceChatViewModel
) {
    uiState.value.errorMessage?.let {
        snackbarHostState.showSnackbar(it)
        // Runs only once showSnackbar returns, after the snackbar closes.
        viewModel.innerUiState.update { it.copy(errorMessage = null) }
    }
}
