package app.binding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewModelScope
import app.recording.ui.TextSendHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The members the finance screen calls on FinanceChatViewModel. */
internal val FinanceChatViewModel.innerUiState: MutableStateFlow<FinanceChatUiState> get() = _uiState

fun FinanceChatViewModel.sendMessage(text: String) = TextSendHandler(0, this)(text)

fun FinanceChatViewModel.bindFromQrCode(payload: String) {
    // Binding runs in viewModelScope, so it is cancelled when the view model is cleared.
    viewModelScope.launch(block = BindAgentLambda(this, payload, null))
}

fun FinanceChatViewModel.clearError() = _uiState.update { it.copy(errorMessage = null) }

fun FinanceChatViewModel.clearBindSuccessMessage() = _uiState.update { it.copy(bindSuccessMessage = null) }

fun FinanceChatViewModel.showSettings() = _uiState.update { it.copy(showSettings = true) }

/**
 * Hiding the settings and confirming both run clearState, so they end in the same state.
 */
fun FinanceChatViewModel.hideSettings() = clearState()

fun FinanceChatViewModel.confirm() = clearState()

@Composable
fun rememberFinanceChatColors(): FinanceChatColors = FinanceChatTypesKt.rememberFinanceChatColors(currentComposer)

/** FinanceChatColors keeps packed colour longs; Compose reads them as colours. */
val Long.asColor: Color get() = Color(toULong())

/**
 * Goes through Color, so the text is Compose's Color form, not the raw long.
 */
fun colorText(value: Long): String = value.asColor.toString()
