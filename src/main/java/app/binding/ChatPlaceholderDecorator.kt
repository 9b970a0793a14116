/*
 * Acts as a text field decoration box that draws a placeholder over the field while the shared
 * input text is empty.
 */
package app.binding

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

class ChatPlaceholderDecorator(private val isBound: Boolean, private val styles: FinanceChatColors, private val text: MutableState<String>) {
    @Composable operator fun invoke(innerTextField: @Composable () -> Unit) {
        // The hint text depends on isBound and disappears on the first typed character;
        // innerTextField is drawn in both cases, so the field stays usable.
        if (text.value.isEmpty()) {
            Text(
                text = if (isBound) "输入消息..." else "绑定并连接后可发送",
                color = styles.inputPlaceholder.asColor,
                fontSize = 15.sp
            )
        }
        innerTextField()
    }
}
