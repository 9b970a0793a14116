/*
 * Holds the finance chat screen's state as one immutable data class. Its companion lets Java code
 * copy it, with a bitmask choosing which fields keep their old values.
 */
package app.binding

import app.agent.AgentInfo
import app.binding.model.BindStatus
import app.binding.model.ConnectionState

data class FinanceChatUiState(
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
    companion object {
        /** The Java callers' copy: fields 1-10 (agentName…isSending) and a mask of the fields left unchanged (bit i = field i). */
        @JvmStatic
        @JvmName("copy\$default")
        fun copyMasked(s: FinanceChatUiState, agentName: String?, bindStatus: BindStatus?, connectionStatus: ConnectionState?, bindingInfo: AgentInfo?, messages: List<ChatMessage>?, statusHint: String?, errorMessage: String?, bindSuccessMessage: String?, showSettings: Boolean, isSending: Boolean, mask: Int): FinanceChatUiState {
            // Bit i set means field i keeps s's value. For example, mask 1022 sets only bits 1
            // through 9, so only isSending is taken from the argument.
            fun keep(i: Int) = mask and (1 shl i) != 0
            // agentId always comes from s, so bit 0 is never read. A non-nullable field whose bit
            // is clear throws NullPointerException if passed null, while bindingInfo, errorMessage
            // and bindSuccessMessage accept null as given.
            return FinanceChatUiState(s.agentId, if (keep(1)) s.agentName else agentName!!, if (keep(2)) s.bindStatus else bindStatus!!,
                if (keep(3)) s.connectionStatus else connectionStatus!!, if (keep(4)) s.bindingInfo else bindingInfo,
                if (keep(5)) s.messages else messages!!, if (keep(6)) s.statusHint else statusHint!!, if (keep(7)) s.errorMessage else errorMessage,
                if (keep(8)) s.bindSuccessMessage else bindSuccessMessage, if (keep(9)) s.showSettings else showSettings, if (keep(10)) s.isSending else isSending)
        }
    }
}
