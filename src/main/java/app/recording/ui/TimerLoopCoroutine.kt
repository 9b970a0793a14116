package app.recording.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Polls the player position every 100 ms while running
private suspend fun timerLoopCoroutine(source: Any, running: MutableState<Boolean>, elapsed: MutableState<Long>) {
    // Checks the flag before each wait, so one more update can follow after running turns false.
    while (running.value) {
        delay(100L)
        // Throws ClassCastException when source is not an AudioPlayer.
        setLongValue(elapsed, (source as AudioPlayer).getCurrentPosition())
    }
}
