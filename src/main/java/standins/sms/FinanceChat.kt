// TEMPORARY (sms part): see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package financechat

import androidx.compose.runtime.Composable

class FinanceChatState
enum class FinanceChatPanel { Expanded }
@Composable fun FinanceChatPanelHost(panel: FinanceChatPanel, state: FinanceChatState, extra: Any?, content: @Composable () -> Unit) {}
@Composable fun FinanceChatActions(state: FinanceChatState) {}
