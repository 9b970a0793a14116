/*
 * Fills the whole dialog with a surface in the theme's background colour and hands the waveform,
 * file name, saved message and the three shared playback states to AudioEditContent.
 */
package app.ui.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
fun AudioEditDialogContent(
    segments: List<Float>,
    name: String,
    label: String,
    onSave: () -> Unit,
    progressState: MutableState<Float>,
    playingState: MutableState<Long>,
    positionState: MutableState<Boolean>
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        // progressState feeds positionF, playingState (a Long) feeds positionMs, and positionState
        // (a Boolean) feeds isPlaying, so callers must match these states by type, not by name.
        AudioEditContent(
            amplitudes = segments,
            filename = name,
            savedMsg = label,
            onBack = onSave,
            positionF = progressState,
            positionMs = playingState,
            isPlaying = positionState
        )
    }
}
