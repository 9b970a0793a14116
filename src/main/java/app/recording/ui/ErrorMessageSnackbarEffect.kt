/*
 * Shows the pending error message in a snackbar, then clears it from the view model state.
 */
package app.recording.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import chat.ChatUiState
import chat.ToolViewModel
import kotlinx.coroutines.flow.update

/** SnackBar 错误展示效果 */
suspend fun ErrorMessageSnackbarEffect(
    uiState: State<ChatUiState>,
    snackbarHostState: SnackbarHostState,
    viewModel: ToolViewModel
) {
    val error = uiState.value.errorMessage ?: return
    snackbarHostState.showSnackbar(error)
    // This runs only after showSnackbar returns on dismissal, so if the coroutine is cancelled
    // while the snackbar shows, the message stays set.
    viewModel.uiStateFlow.update { it.copy(errorMessage = null) }
}
