/*
 * Fills the screen with a Surface in the theme's background color and places
 * RecordingDialogContent2 inside it, forwarding the stop callback and five state holders.
 */
package app.recording.ui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
fun RecordingDialogSurface(
    onStop: () -> Unit,
    transcriptState: MutableState<String>,
    context: Context,
    isRecordingState: MutableState<Boolean>,
    selectedTagsState: MutableState<Set<String>>,
    errorState: MutableState<String?>
) = Surface(
    modifier = Modifier.fillMaxSize(),
    color = MaterialTheme.colorScheme.background
) {
    // Arguments are passed by name, and the receiving parameter names do not match these values,
    // so this mapping is the only link between them.
    RecordingDialogContent2(
        onBack = onStop,
        markState = transcriptState,
        context = context,
        noteText = isRecordingState,
        isRunningState = selectedTagsState,
        elapsedMillis = errorState
    )
}
