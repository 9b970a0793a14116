/*
 * Draws a 20 dp microphone icon for the voice input button, tinted with the color given when the
 * icon is constructed.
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

/** Microphone icon shown on the voice input button. */
class VoiceInputIcon(private val tint: Color) : @Composable () -> Unit {
    /**
     * The tint is fixed for each instance, so showing a different color needs a new
     * VoiceInputIcon.
     */
    @Composable
    override fun invoke() = Icon(
        Icons.Default.Mic, "语音输入",
        modifier = Modifier.size(20.dp),
        tint = tint,
    )
}
