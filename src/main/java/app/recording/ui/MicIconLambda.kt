/*
 * Wraps a composable that draws the default microphone icon at 20 dp, tinted with the colour given
 * to the constructor, with a fixed content description.
 */
package app.recording.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class MicIconLambda(private val tint: Color) {

    val content: @Composable () -> Unit = {
        Icon(
            Icons.Default.Mic, "语音输入", Modifier.size(20.dp), tint
        )
    }
}
