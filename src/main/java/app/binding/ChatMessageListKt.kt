/*
 * Shows a chat conversation as a vertically scrolling list and defines the two message bubbles it
 * uses. FinanceChatMessageList lays out a LazyColumn whose rows come from a ScreenLambda built
 * from the messages, the empty hint, the colors and 8. Whenever the message count changes, the
 * list scrolls to the last message. AssistantTextBubble and UserMessageBubble draw the assistant
 * and user bubbles from the same FinanceChatColors palette. The assistant bubble sits on the left
 * and renders markdown, while the user bubble sits on the right and shows plain text.
 */
package app.binding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.ScreenLambda

@Composable
fun FinanceChatMessageList(
    messages: List<ChatMessage>,
    colors: FinanceChatColors,
    emptyHint: String,
    modifier: Modifier,
    listState: LazyListState = rememberLazyListState(),
) {
    // Keep the newest message in view whenever the message count changes
    LaunchedEffect(messages.size) {
        // On an empty list lastIndex is -1, so the scroll is skipped. Growing from 3 to 4 messages
        // scrolls to index 3.
        if (messages.isNotEmpty()) {
            // Because the effect is keyed on size, a new count cancels a running scroll and
            // restarts it at the new last index. A message edited in place does not trigger a
            // scroll.
            listState.animateScrollToItem(messages.lastIndex)
        }
    }

    // The list sets only padding and spacing here; what each row shows is decided by ScreenLambda.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = ScreenLambda(messages, emptyHint, colors, 8),
    )
}

@Composable
fun AssistantTextBubble(
    text: String,
    colors: FinanceChatColors,
    modifier: Modifier = Modifier,
) {
    // The Row keeps its default start arrangement, so the 92% wide bubble stays on the left. The
    // small top-start corner forms the tail on that side.
    Row(modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .background(
                    color = colors.assistantBubble.asColor,
                    shape = RoundedCornerShape(
                        topStart = 4.dp,
                        topEnd = 12.dp,
                        bottomStart = 12.dp,
                        bottomEnd = 12.dp,
                    ),
                )
                .padding(
                    horizontal = 12.dp,
                    vertical = 10.dp,
                ),
        ) {
            // Assistant text goes through markdown rendering, unlike the plain Text in the user
            // bubble.
            FinanceMarkdownText(text = text, colors = colors)
        }
    }
}

@Composable
fun UserMessageBubble(
    text: String,
    colors: FinanceChatColors,
    modifier: Modifier = Modifier,
) {
    // End arrangement pushes the bubble to the right. widthIn lets short text shrink the bubble
    // and caps long text at 260dp, with the tail corner at top-end.
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        Box(
            modifier = Modifier
                .widthIn(max = 260.dp)
                .background(
                    color = colors.userBubble.asColor,
                    shape = RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 4.dp,
                        bottomStart = 12.dp,
                        bottomEnd = 12.dp,
                    ),
                )
                .padding(
                    horizontal = 12.dp,
                    vertical = 10.dp,
                ),
        ) {
            Text(
                text = text,
                color = colors.userBubbleText.asColor,
                fontSize = 15.sp,
                lineHeight = 22.sp,
            )
        }
    }
}
