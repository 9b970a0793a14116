/*
 * Renders a play or pause icon for a shared Boolean state, with the paused decision made by
 * ContactPermissionHelper.isPaused rather than by reading the state directly.
 */
package app.recording.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class PlayPauseIcon(val state: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // When the helper reports paused, the icon offers resuming with a play arrow; otherwise it
        // offers pausing, and the content description switches in step.
        val effectivePaused = ContactPermissionHelper.isPaused(state)
        Icon(
            imageVector = if (effectivePaused) {
                Icons.Filled.PlayArrow
            } else {
                Icons.Filled.Pause
            },
            contentDescription = if (effectivePaused) "继续" else "暂停",
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
