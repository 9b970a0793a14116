package app.recording.ui

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

// Polls the player position every 100 ms while running
private suspend fun timerLoopCoroutine(source: Any, running: MutableState<Boolean>, elapsed: MutableState<Long>) {
    // Checks the flag before each wait, so one more update can follow after running turns false.
    while (running.value) {
        delay(100L)
        // Throws ClassCastException when source is not an ExoPlayer.
        setLongValue(elapsed, (source as ExoPlayer).getCurrentPosition())
    }
}
