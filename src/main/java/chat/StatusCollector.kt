/*
 * Applies emissions from three flows to the view model's shared UI state, choosing a branch by
 * kind: 0 for the agent list, 1 for connection state, and anything else for bind events. Each
 * branch reads the current state, builds a copy, and retries until compareAndSet accepts it, so
 * collectors running concurrently do not overwrite each other's fields. Only the expiry event does
 * side work, clearing secrets and closing the connection before it resets the state.
 */
package chat

import app.agent.Agent
import app.binding.AssistantText
import app.session.BindEvent
import app.session.BindEventCodeInput
import app.session.BindEventExpired
import app.session.BindEventStart
import app.session.BindEventSuccess
import app.binding.model.BindStatus
import app.binding.model.ConnectionState
import kotlinx.coroutines.flow.FlowCollector

class StatusCollector(
    private val owner: ChatViewModel,
    private val kind: Int,
) : FlowCollector<Any?> {
    /**
     * The value is cast to the type its kind expects, so each collector must be created with the
     * kind that matches its flow.
     */
    override suspend fun emit(value: Any?) {
        val owner = this.owner
        val state = owner.state
        when (kind) {
            0 -> {
                val availablePlatformAgents = value as List<Agent>
                // Takes the name of the agent whose id equals agentId; if none matches, the
                // current name is kept, so an empty list leaves agentName unchanged.
                val newName = availablePlatformAgents.firstOrNull { agent -> agent.id == owner.agentId }?.name ?: owner.state.value.agentName
                // If another update lands between the read and the write, compareAndSet fails and
                // the copy is rebuilt from the fresh value.
                while (true) {
                    val current = state.value
                    if (state.compareAndSet(current, current.copy(agentName = newName))) break
                }
            }
            1 -> {
                val connectionState = value as ConnectionState
                while (true) {
                    val current = state.value
                    // Connection state picks the hint only while Bound: Bound with Reconnecting
                    // gives the reconnecting prompt, and Bound with Connected clears it. Other
                    // bind statuses ignore it, though connectionStatus is still stored.
                    val hint = when (current.bindStatus) {
                        BindStatus.Unbound -> "请先扫码绑定 OPC 智能体"
                        BindStatus.Binding -> "正在绑定..."
                        BindStatus.Bound -> when (connectionState) {
                            ConnectionState.Disconnected -> "未连接，可在设置中重连"
                            ConnectionState.Connecting -> "正在连接..."
                            ConnectionState.Connected -> ""
                            ConnectionState.Reconnecting -> "连接中断，正在重连..."
                            ConnectionState.AuthExpired -> "绑定已失效，请重新扫码"
                        }
                        BindStatus.BindFailed -> "绑定失败，请重新扫码"
                    }
                    if (state.compareAndSet(current, current.copy(connectionStatus = connectionState, statusHint = hint))) break
                }
            }
            else -> {
                val event = value as BindEvent
                if (event is BindEventStart) {
                    while (true) {
                        val current = state.value
                        if (state.compareAndSet(current, current.copy(statusHint = "", errorMessage = null))) break
                    }
                } else if (event is BindEventCodeInput) {
                    while (true) {
                        val current = state.value
                        // Appends the event text as an assistant message and rebuilds the list on
                        // each retry, so a message added concurrently is kept.
                        val messages = current.messages + AssistantText(event.text)
                        if (state.compareAndSet(
                                current,
                                current.copy(messages = messages, statusHint = "", errorMessage = null, isSending = false)
                            )
                        ) break
                    }
                } else if (event is BindEventSuccess) {
                    while (true) {
                        val current = state.value
                        // Despite its name, this event carries the relay's "error" message
                        // (WebSocketClient.errorEventEmitter), so it is stored in errorMessage.
                        if (state.compareAndSet(
                                current,
                                current.copy(statusHint = "", errorMessage = event.message, isSending = false)
                            )
                        ) break
                    }
                } else if (event == BindEventExpired) {
                    // Clears secrets and closes the connection before the state update, then drops
                    // the binding info.
                    owner.secrets.clearSecrets()
                    owner.connection.close()
                    while (true) {
                        val current = state.value
                        if (state.compareAndSet(
                                current,
                                current.copy(
                                    bindStatus = BindStatus.Unbound,
                                    connectionStatus = ConnectionState.AuthExpired,
                                    bindingInfo = null,
                                    statusHint = "绑定已失效，请重新扫码",
                                    errorMessage = "设备凭证失效，请重新扫码绑定",
                                )
                            )
                        ) break
                    }
                }
            }
        }
    }
}
