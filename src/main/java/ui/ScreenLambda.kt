package ui

import androidx.compose.foundation.lazy.LazyListScope
import app.binding.AssistantText
import app.binding.AssistantTextBubble
import app.binding.ChatMessage
import app.binding.ChatTextItem
import app.binding.FinanceChatColors
import app.binding.HeaderEntry
import app.binding.UserMessageBubble

/** The chat list: the hint while there are no messages, else one bubble per message (user right, agent left). */
class ScreenLambda(
    private val messages: List<ChatMessage>,
    private val emptyHint: String,
    private val colors: FinanceChatColors,
    private val flags: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        if (messages.isEmpty()) {
            scope.item(key = "empty") { ChatTextItem(colors, emptyHint) }
            return
        }
        scope.items(messages.size, key = { messages[it].id() }) { index ->
            when (val item = messages[index]) {
                is HeaderEntry -> UserMessageBubble(item.text, colors)
                is AssistantText -> AssistantTextBubble(item.text, colors)
            }
        }
    }
}
