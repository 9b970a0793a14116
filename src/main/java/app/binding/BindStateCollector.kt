/*
 * Routes values from three flows into the view model's UI state. The stage number fixed at
 * construction chooses the handling: 0 takes account lists and refreshes the agent name, 1 takes
 * connection states and recomputes the status hint, and any other stage takes bind events. Each
 * branch goes through innerUiState.update, so it rewrites only its own fields of the current
 * state. Values are cast without a check, so each stage must be given a flow of the matching type.
 */
package app.binding

import app.binding.model.BindStatus
import app.binding.model.ConnectionState
import app.session.BindEvent
import app.session.BindEventCodeInput
import app.session.BindEventExpired
import app.session.BindEventStart
import app.session.BindEventSuccess
import kotlinx.coroutines.flow.FlowCollector
import app.agent.AccountItem
import kotlinx.coroutines.flow.update

/**
 * 按 stage 分别处理账户列表（0）、连接状态（1）和绑定事件（其他），并更新 UI 状态。
 *
 * @param [owner] 当前的 FinanceChatViewModel 对象
 */
internal class BindStateCollector(
    private val owner: FinanceChatViewModel,
    private val stage: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (stage) {
            0 -> {
                val accounts = value as List<AccountItem>
                // If the list is empty, or no account's id equals assistantId, the agent name
                // already in the state is kept.
                val agentName = accounts.firstOrNull { it.id == owner.assistantId }?.name
                    ?: owner.innerUiState.value.agentName
                owner.innerUiState.update { it.copy(agentName = agentName) }
            }
            1 -> {
                val isConnected = value as ConnectionState
                owner.innerUiState.update { current ->
                    val statusHint = when (current.bindStatus) {
                        BindStatus.Unbound -> "请先扫码绑定财务智能体"
                        BindStatus.Binding -> "正在绑定..."
                        BindStatus.BindFailed -> "绑定失败，请重新扫码"
                        BindStatus.Bound -> when (isConnected) {
                            ConnectionState.Connected -> ""
                            ConnectionState.Connecting -> "正在连接..."
                            ConnectionState.Reconnecting -> "连接中断，正在重连..."
                            ConnectionState.Disconnected -> "未连接，可在设置中重连"
                            ConnectionState.AuthExpired -> "绑定已失效，请重新扫码"
                        }
                    }
                    // connectionStatus is stored in every case, even when the bind status hides it
                    // from the hint.
                    current.copy(connectionStatus = isConnected, statusHint = statusHint)
                }
            }
            else -> {
                // Event types not matched here return without touching the state.
                when (val param = value as BindEvent) {
                    is BindEventStart ->
                        owner.innerUiState.update { it.copy(statusHint = "", errorMessage = null) }
                    is BindEventCodeInput ->
                        owner.innerUiState.update { current ->
                            val list = current.messages + AssistantText(param.code)
                            current.copy(
                                messages = list,
                                statusHint = "",
                                errorMessage = null,
                                isSending = false,
                            )
                        }
                    is BindEventSuccess ->
                        owner.innerUiState.update {
                            // Despite its name, this event carries the relay's "error" message
                            // (WebSocketClient.errorEventEmitter), which the UI shows as an error.
                            it.copy(statusHint = "", errorMessage = param.message, isSending = false)
                        }
                    BindEventExpired -> {
                        // The stored binding is cleared and the connection dropped before the
                        // state is reset to Unbound with AuthExpired and no binding info.
                        owner.chatRepository.clear()
                        owner.connectionManager.disconnect()
                        owner.innerUiState.update { current ->
                            current.copy(
                                bindStatus = BindStatus.Unbound,
                                connectionStatus = ConnectionState.AuthExpired,
                                bindingInfo = null,
                                statusHint = "绑定已失效，请重新扫码",
                                errorMessage = "设备凭证失效，请重新扫码绑定",
                            )
                        }
                    }
                    else -> return
                }
            }
        }
    }
}
