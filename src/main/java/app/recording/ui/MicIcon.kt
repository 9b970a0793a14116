/*
 * Draws the default microphone icon with a Chinese accessibility description meaning "start
 * recording".
 */
package app.recording.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun MicIcon() {
    // Size 32 dp and white tint are fixed here, and there are no parameters, so callers cannot
    // change them.
    Icon(Icons.Default.Mic, contentDescription = "开始录音", modifier = Modifier.size(32.dp), tint = Color.White)
}
