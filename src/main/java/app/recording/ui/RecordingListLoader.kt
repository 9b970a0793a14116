/*
 * Reads the recording list on the IO dispatcher, then stores it in the given Compose state.
 */
package app.recording.ui

import android.content.Context
import androidx.compose.runtime.MutableState

private suspend fun RecordingListLoader(ctx: Context, listState: MutableState<List<RecordingFileItem>>) {
    val files = withIoContext(ctx)
    listState.value = files
}
