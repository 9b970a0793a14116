/*
 * Holds an immutable snapshot of the chat screen: agent identity, bind and connection status,
 * binding info, the message list, hint and error texts, and the settings and sending flags.
 * StatusCollector never mutates it; each event replaces it with a copy that changes only the
 * fields that event affects.
 */
package chat

import app.binding.ChatMessage
import app.agent.AgentInfo
import app.binding.model.BindStatus
import app.binding.model.ConnectionState

data class ChatUiState(
    val agentId: String,
    val agentName: String,
    val bindStatus: BindStatus,
    val connectionStatus: ConnectionState,
    val bindingInfo: AgentInfo?,
    val messages: List<ChatMessage>,
    val statusHint: String,
    val errorMessage: String?,
    val bindSuccessMessage: String?,
    val showSettings: Boolean,
    val isSending: Boolean,
) {
    override fun toString(): String =
        "OpcChatUiState(agentId=$agentId, agentName=$agentName, bindStatus=$bindStatus, " +
            "connectionStatus=$connectionStatus, bindingInfo=$bindingInfo, messages=$messages, " +
            "statusHint=$statusHint, errorMessage=$errorMessage, bindSuccessMessage=$bindSuccessMessage, " +
            "showSettings=$showSettings, isSending=$isSending)"
}
