/*
 * Builds a decoration box for a text field that shows a fixed placeholder, in the given colour at
 * 14 sp, under the field while the shared input state is empty.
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

// Decoration for the input field: shows a placeholder while the text is empty.
class InputPlaceholderLambda(
    private val inputText: MutableState<String>,
    private val color: Color
) {
    val decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField ->
        Box(modifier = Modifier.fillMaxSize()) {
            // Reading the MutableState here makes the box recompose when the text changes, so the
            // placeholder goes away on the first typed character.
            if (inputText.value.length == 0) {
                Text(
                    "想说点什么？直接输入或语音转文字...",
                    color = color,
                    fontSize = 14.sp
                )
            }
            innerTextField()
        }
    }
}
