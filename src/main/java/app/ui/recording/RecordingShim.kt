// Smallest compatible form for the profile branch, so that ActionClickHandler compiles here; the
// recording part owns the recording row and the playback position.
package app.ui.recording

import androidx.compose.runtime.MutableState

data class Recording(val fileName: String)

/**
 * The caller must pass a state that holds Long. The cast is unchecked, so a wrong type only fails
 * where the value is later read as a Long.
 */
@Suppress("UNCHECKED_CAST")
fun setPlaybackPosition(position: MutableState<*>, value: Long) {
    (position as MutableState<Long>).value = value
}
