package ui

import androidx.compose.foundation.lazy.LazyListScope
import app.binding.AssistantText
import app.binding.AssistantTextBubble
import app.binding.ChatMessage
import app.binding.ChatTextItem
import app.binding.FinanceChatColors
import app.binding.HeaderEntry
import app.binding.UserMessageBubble
import app.dao.SmsForwardRuleDaoImpl
import app.ui.screens.ForwardRuleIoSaver
import com.peldetra.meetingtranscription.data.db.SmsForwardRule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Kind 3: an SMS rule's enable switch, which saves the new flag (ForwardRuleIoSaver) in the screen's
 * scope. Other kinds: the chat list, the hint while there are no messages, else one bubble per
 * message (user right, agent left).
 */
class ScreenLambda private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : (Any?) -> Unit {
    constructor(scope: CoroutineScope, dao: SmsForwardRuleDaoImpl, rule: SmsForwardRule, kind: Int) : this(kind, scope, dao, rule)
    /**
     * Here flags becomes kind, so any value other than 3 selects the chat list. Messages, hint and
     * colors are stored as first, second and third.
     */
    constructor(messages: List<ChatMessage>, emptyHint: String, colors: FinanceChatColors, flags: Int) : this(flags, messages, emptyHint, colors)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?) {
        // Kind 3 expects a Boolean argument, the switch's new state. The save runs in a coroutine,
        // so invoke returns before it finishes.
        if (kind == 3) {
            (first as CoroutineScope).launch(block = ForwardRuleIoSaver(second as SmsForwardRuleDaoImpl, third as SmsForwardRule, argument as Boolean))
            return
        }
        // Every other kind expects a LazyListScope; any other argument throws ClassCastException.
        val scope = argument as LazyListScope
        val messages = first as List<ChatMessage>
        val colors = third as FinanceChatColors
        if (messages.isEmpty()) {
            scope.item(key = "empty") { ChatTextItem(colors, second as String) }
            return
        }
        // Keys come from id(), so ids must be unique within the list, because duplicate lazy-list
        // keys throw.
        scope.items(messages.size, key = { messages[it].id() }) { index ->
            when (val item = messages[index]) {
                is HeaderEntry -> UserMessageBubble(item.text, colors)
                is AssistantText -> AssistantTextBubble(item.text, colors)
            }
        }
    }
}
