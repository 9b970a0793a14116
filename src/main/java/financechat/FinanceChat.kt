// Compile-only stand-ins for the financechat.* types that HeaderLambda.financeChatPanel names (nothing calls it).
@file:Suppress("unused", "UNUSED_PARAMETER")

package financechat

import androidx.compose.runtime.Composable

class FinanceChatState
enum class FinanceChatPanel { Expanded }

/** Shows [content] while [panel] is expanded. */
@Composable fun FinanceChatPanelHost(panel: FinanceChatPanel, state: FinanceChatState, extra: Any?, content: @Composable () -> Unit) {
    // Expanded is the only panel value, so content shows whenever this host is composed.
    if (panel == FinanceChatPanel.Expanded) content()
}
@Composable fun FinanceChatActions(state: FinanceChatState) {}
