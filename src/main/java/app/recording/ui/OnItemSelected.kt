package app.recording.ui

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

/** Seeks the player to the given position when this item is the selected one. */
class OnItemSelected(
    private val index: Int,
    private val player: ExoPlayer,
    private val state: MutableState<Int?>,
    private val size: MutableState<Long>,
) : (Any?) -> Unit {
    override fun invoke(position: Any?) {
        // Any Number is accepted and truncated to Long, so a Double position of 1500.7 seeks to
        // 1500.
        val value = (position as Number).toLong()
        // Only the player owning the currently selected index seeks; other items ignore the
        // position.
        if (state.value == index) {
            player.seekTo(value)
            setLongValue(size, value)
        }
    }
}
