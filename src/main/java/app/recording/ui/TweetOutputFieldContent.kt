/*
 * Decoration box for an output text field that layers a placeholder under the field's inner text
 * while the shared output state is empty.
 */
package app.recording.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal class TweetOutputFieldContent(
    private val outputState: MutableState<String>,
    private val textColor: Color
) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Because this reads outputState.value, the hint disappears once any text is written
            // to the state and returns if the state is cleared.
            if (outputState.value.isEmpty()) {
                Text("生成的内容将在这里显示... ✨ #AI #生产力", color = textColor, fontSize = 14.sp)
            }
            innerTextField()
        }
    }
}
