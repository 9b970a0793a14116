/*
 * Shows a stateless speaker toggle whose icon, accessibility label and tint all depend on
 * isSpeakerOn. The click is passed to the caller, which must flip the flag so the button
 * recomposes.
 */
package app.ui.recording

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun SpeakerButton(
    modifier: Modifier = Modifier,
    onSpeakerClick: () -> Unit,
    isSpeakerOn: Boolean
) {
    IconButton(onClick = onSpeakerClick, modifier = modifier) {
        // The label names the action the tap will perform, turning the speaker off when it is on.
        // The tint is primary when on and gray when off.
        Icon(
            imageVector = if (isSpeakerOn) Icons.Filled.VolumeUp else Icons.Filled.VolumeOff,
            contentDescription = if (isSpeakerOn) "关闭扬声器" else "开启扬声器",
            tint = if (isSpeakerOn) MaterialTheme.colorScheme.primary else Color.Gray
        )
    }
}
