/*
 * Shows a pause icon with its description while playing.value is true, and a play icon with its
 * own description otherwise.
 */
package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun PlayPauseIconContent(playing: MutableState<Boolean>) {
    Icon(
        if (playing.value) Icons.Default.Pause else Icons.Default.PlayArrow,
        contentDescription = if (playing.value) "暂停" else "播放"
    )
}
