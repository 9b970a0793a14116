package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.style.TextOverflow
import kotlinx.coroutines.delay

@Composable
fun AudioEditTitle(filename: String) {
    // Only one line is shown, so a long file name is cut off with an ellipsis instead of wrapping.
    Text(filename, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

object AudioEditIconHolder {
    val topBarActions: @Composable RowScope.() -> Unit = {
        IconButton(onClick = NoOpLambda.IGNORE) { Icon(Icons.Default.Share, "分享") }
    }
}

/** Advances the shown position by 100 ms steps while playing; the waveform spans 100 s. */
suspend fun PeriodicTickLambda(isPlaying: MutableState<Boolean>, positionMs: MutableState<Long>, progress: MutableState<Float>) {
    // isPlaying is checked only before each delay. A stop during the 100 ms wait still adds one
    // more step.
    while (isPlaying.value) {
        delay(100)
        positionMs.value += 100
        // The waveform spans 100 000 ms. For example, 25 000 ms gives 0.25. progress stops at 1
        // once 100 s is reached, but positionMs keeps growing.
        progress.value = (positionMs.value / 100_000f).coerceAtMost(1f)
    }
}
