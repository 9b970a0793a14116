/*
 * Decoration content for a text field that shows a hint text over the field until the text state
 * holds at least one character.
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

@Composable
fun PlaceholderTextFieldContent(
    innerTextField: @Composable () -> Unit,
    textColor: Color,
    textState: MutableState<String>
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Reads textState.value, so the hint appears or disappears on the recomposition that
        // follows each text change.
        if (textState.value.isEmpty()) {
            Text(
                text = "输入工作内容...",
                color = textColor,
                fontSize = 14.sp
            )
        }
        // Drawn after the hint in the same Box, so the field lies on top of it and stays visible
        // in both cases.
        innerTextField()
    }
}
