/*
 * Builds the chat input bar: a thin divider above a row with a round voice button, a growing text
 * field with an emoji icon, and a trailing slot that swaps between a send button and a plus
 * button. The typed text lives in a remembered state inside FinanceChatInputBar. Whether that text
 * is blank decides which trailing control shows. Both the keyboard send action and the send button
 * pass the raw text to onSend and then clear the field. The enabled flag blocks edits, changes the
 * placeholder and dims the emoji icon.
 */
package app.binding

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mood
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun FinanceChatInputBar(
    colors: FinanceChatColors,
    enabled: Boolean,
    onSend: (String) -> Unit,
    modifier: Modifier
) {
    // Holds the draft text so it survives recomposition; callers only see it when it is passed to
    // onSend.
    val input = remember { mutableStateOf("") }
    // Recomputed on every recomposition from the draft; whitespace counts as blank, so a draft of
    // "  " keeps the plus button showing and cannot be sent.
    val showSend = input.value.isNotBlank()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top
    ) {
        HorizontalDivider(thickness = 0.5f.dp, color = colors.topBarDivider.asColor)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.inputBarBackground.asColor)
                .padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            FinanceCircleActionButton(
                onClick = {},
                colors = colors,
                content = { VoiceIconLambda(colors)() }
            )
            Box(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 40.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(colors.inputFieldBackground.asColor)
                    .padding(start = 12.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // Lines are not capped, so the field grows from its 40 dp minimum height as text
                // is added. The keyboard Send action checks both enabled and a non-blank draft
                // before sending and clearing.
                BasicTextField(
                    value = input.value,
                    onValueChange = { if (enabled) input.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 28.dp),
                    enabled = enabled,
                    singleLine = false,
                    maxLines = Int.MAX_VALUE,
                    textStyle = TextStyle(
                        color = colors.assistantText.asColor,
                        fontSize = 15.sp
                    ),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                    keyboardActions = KeyboardActions(onSend = {
                        if (enabled && input.value.isNotBlank()) { onSend(input.value); input.value = "" }
                    }),
                    decorationBox = { innerTextField ->
                        val placeholder = if (enabled) "问问AI随行记" else "生成回答中..."
                        Box(modifier = Modifier.fillMaxWidth()) {
                            // Uses isEmpty rather than isNotBlank, so a draft of only spaces hides
                            // the placeholder while the send button also stays hidden.
                            if (input.value.isEmpty()) {
                                Text(
                                    text = placeholder,
                                    color = colors.inputPlaceholder.asColor,
                                    fontSize = 15.sp,
                                    modifier = Modifier.align(Alignment.CenterStart)
                                )
                            }
                            // The editable text is drawn after the placeholder, so it sits on top
                            // of it in the same box.
                            innerTextField()
                        }
                    }
                )
                // This icon is a sibling of the text field inside the Box and is pinned to its
                // end. The field's 28 dp end padding keeps text from running under this 22 dp
                // icon. Its alpha drops to 0.4 while disabled.
                Icon(
                    imageVector = Icons.Default.Mood,
                    contentDescription = "表情",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(22.dp),
                    tint = colors.inputIcon.asColor.copy(alpha = if (enabled) 1f else 0.4f)
                )
            }
            // This and the next AnimatedVisibility use opposite conditions, so only one trailing
            // control remains once the animations finish. During the fade and 0.8 scale, both can
            // be drawn briefly.
            AnimatedVisibility(
                visible = showSend,
                enter = fadeIn() + scaleIn(initialScale = 0.8f),
                exit = fadeOut() + scaleOut(targetScale = 0.8f)
            ) {
                // The click handler does not check any flags; the enabled parameter gates it on
                // enabled and a non-blank draft. The text is passed untrimmed, so " hi " is sent
                // as it is, and then the draft is cleared.
                Surface(
                    onClick = {
                        onSend(input.value)
                        input.value = ""
                    },
                    enabled = enabled && showSend,
                    shape = RoundedCornerShape(6.dp),
                    color = colors.sendButtonBackground.asColor,
                    content = {
                        Text(
                            text = "发送",
                            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                            color = colors.sendButtonText.asColor,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                )
            }
            AnimatedVisibility(
                visible = !showSend,
                enter = fadeIn() + scaleIn(initialScale = 0.8f),
                exit = fadeOut() + scaleOut(targetScale = 0.8f)
            ) {
                FinanceCircleActionButton(
                    onClick = {},
                    colors = colors,
                    content = { MoreIconContent(colors) }
                )
            }
        }
    }
}

/**
 * Wraps content in a fixed 40 dp circle filled with the action button colour; the caller's
 * modifier is applied before the size.
 */
@Composable
fun FinanceCircleActionButton(
    onClick: () -> Unit,
    colors: FinanceChatColors,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Surface(
        onClick = onClick,
        modifier = modifier.size(40.dp),
        enabled = false,
        shape = CircleShape,
        color = colors.actionButtonBackground.asColor,
        content = { content() }
    )
}
