/*
 * Sends one line of text through either of two view models, selected by `kind`: 0 means
 * `FinanceChatViewModel`, any other value means `ToolViewModel`. `receiver` is cast to match, so a
 * mismatch throws `ClassCastException`. Both branches follow the same rules: they trim the text,
 * give up silently unless bound, connected and idle, add the message and set `isSending` before
 * calling `sendMessage`, and undo only the flag on failure.
 */
package app.recording.ui

import app.binding.FinanceChatViewModel
import app.binding.HeaderEntry
import chat.ToolViewModel
import app.binding.model.BindStatus
import app.binding.model.ConnectionState
import kotlinx.coroutines.flow.update

// 发送文本消息：kind 为 0 时作用于 FinanceChatViewModel，否则作用于 ToolViewModel
class TextSendHandler(val kind: Int, val receiver: Any) : (String) -> Unit {
    override public fun invoke(p1: String) : Unit = when (kind){
        0 -> {
            // For example, "  hi  " becomes "hi"; whitespace-only input becomes empty and is
            // dropped below.
            val trimmed = p1.trim()
            (receiver as FinanceChatViewModel).run{
                if (trimmed.isEmpty()) return@run
                val binding = _uiState.value.bindingInfo ?: return@run
                val state = _uiState.value
                // The `isSending` check blocks a second send while one is still in flight.
                if (state.bindStatus != BindStatus.Bound || state.connectionStatus != ConnectionState.Connected || state.isSending) return@run

                // The message is added before the network call, so it shows up even if sending
                // fails.
                _uiState.update { current ->
                    current.copy(
                        messages = current.messages + HeaderEntry(trimmed),
                        isSending = true,
                        statusHint = ""
                    )
                }
                val success = connectionManager.sendMessage(binding.endpoint, trimmed)
                if (!success){
                    // On failure the message stays in the list; only the hint and the flag change.
                    // On success, `isSending` is left true by this code.
                    _uiState.update { it.copy(statusHint = "连接未就绪，请稍后重试", isSending = false) }
                }
            }
        }
        else -> {
            // Same rules as the `kind` 0 branch, applied to `ToolViewModel`'s state and
            // connection.
            val trimmed = p1.trim()
            (receiver as ToolViewModel).run{
                if (trimmed.isEmpty()) return@run
                val binding = _uiState.value.bindingInfo ?: return@run
                val state = _uiState.value
                if (state.bindStatus != BindStatus.Bound || state.connectionStatus != ConnectionState.Connected || state.isSending) return@run

                _uiState.update { current ->
                    current.copy(
                        messages = current.messages + HeaderEntry(trimmed),
                        isSending = true,
                        statusHint = ""
                    )
                }

                val success = connectionManager.sendMessage(binding.endpoint, trimmed)
                if (!success){
                    _uiState.update { it.copy(statusHint = "连接未就绪，请稍后重试", isSending = false) }
                }
            }
        }
    }
}
