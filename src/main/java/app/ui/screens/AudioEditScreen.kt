/*
 * AudioEditDialog keeps the playback progress, the playing flag and the millisecond position, and
 * builds a 1000-segment waveform with heights in [0.2, 1.0). It runs a tick loop keyed on the
 * playing flag and shows everything in a dialog. BottomBarButton stacks an icon button above a
 * small caption.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlin.random.Random

@Composable
fun AudioEditDialog(
    label: String,
    name: String,
    onDismissRequest: () -> Unit
) {
    // These states are remembered across recompositions and passed down as MutableState, so the
    // content and the tick loop both change the same values.
    val progress = remember { mutableStateOf(0f) }
    val isPlaying = remember { mutableStateOf(false) }
    val positionMs = remember { mutableStateOf(0L) }
    rememberCoroutineScope()
    // 模拟完整音频的波形段
    val segments = remember { List(1000) { (Random.nextFloat() * 0.8f + 0.2f) } }
    // Each change of isPlaying.value cancels the running PeriodicTickLambda and starts it again
    // with the same three states.
    LaunchedEffect(isPlaying.value) { PeriodicTickLambda(isPlaying, positionMs, progress) }
    // Back press closes the dialog but a tap outside does not, and turning off the platform
    // default width lets the content fill the screen.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // The content's save action is the dismiss callback, so saving also closes the dialog.
        AudioEditDialogContent(
            segments = segments,
            name = name,
            label = label,
            onSave = onDismissRequest,
            progressState = progress,
            playingState = positionMs,
            positionState = isPlaying
        )
    }
}

@Composable
fun BottomBarButton(icon: ImageVector, label: String, onClick: () -> Unit) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconButton(onClick = onClick) {
            // The caption text also serves as the icon's accessibility description.
            Icon(imageVector = icon, contentDescription = label)
        }
        Text(text = label, style = MaterialTheme.typography.labelSmall)
    }
}
