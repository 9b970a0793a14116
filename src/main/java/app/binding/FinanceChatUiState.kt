package app.binding

import app.binding.model.AgentInfo
import app.binding.model.BindStatus
import app.binding.model.ConnectionState

/**
 * Immutable snapshot of the chat screen; errorMessage, bindSuccessMessage and bindingInfo are null
 * when there is nothing to show.
 */
data class FinanceChatUiState(
    val agentId: String,
    val agentName: String,
    val bindStatus: BindStatus,
    val connectionStatus: ConnectionState,
    val bindingInfo: AgentInfo?,
    val messages: List<Any>,
    val statusHint: String,
    val errorMessage: String?,
    val bindSuccessMessage: String?,
    val showSettings: Boolean,
    val isSending: Boolean,
)
