/*
 * Lays out the audio editing screen as one column: a top bar, a waveform slider that takes all
 * spare height, a large position readout with a status line, and a bottom row of four labelled
 * buttons around a play toggle. Position and playback state arrive as caller-owned MutableState
 * objects, so reading their values here recomposes the screen whenever the caller updates them.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.recording.AudioSegmentSlider
import app.ui.recording.ComposableButtonLambda

/**
 * This function reads positionF and positionMs but never writes them; isPlaying goes to both the
 * play button's click handler and its icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AudioEditContent(
    amplitudes: List<Float>,
    savedMsg: String,
    filename: String,
    onBack: () -> Unit,
    positionF: MutableState<Float>,
    positionMs: MutableState<Long>,
    isPlaying: MutableState<Boolean>
) {
    // Top Bar
    Column(modifier = Modifier.fillMaxSize()) {
        TopAppBar(
            title = { AudioEditTitle(filename) },
            navigationIcon = { ComposableButtonLambda(6, onBack) },
            actions = AudioEditIconHolder.topBarActions,
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surfaceContainer
            )
        )

        // Waveform Area (Centerpiece)
        AudioSegmentSlider(amplitudes, positionF.value, Modifier.weight(1f).padding(vertical = 16.dp))
        
        // Time Display
        val totalSeconds = positionMs.value / 1000
        // Minutes are not wrapped at 60, so an hour-long position prints as 60:00.00, and %02d
        // widens past two digits when needed.
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        val centis = (positionMs.value % 1000) / 10
        // For example, positionMs 83456 gives totalSeconds 83, minutes 1, seconds 23 and centis
        // 456 / 10 = 45, so the text reads 01:23.45; integer division drops the last millisecond
        // digit rather than rounding it.
        val timeStr = String.format("%02d:%02d.%02d", minutes, seconds, centis)
        
        Text(
            text = timeStr,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            fontSize = 48.sp,
            fontWeight = FontWeight.Bold
        )
        
        Text(
            text = savedMsg,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(bottom = 16.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )

        // Bottom Controls
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 32.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The four side buttons differ only in icon, label and the handler constant passed,
            // and SpaceEvenly puts equal gaps around them and the play button.
            BottomBarButton(Icons.Default.TextFields, "转文本", NoOpLambda.EMPTY)
            BottomBarButton(Icons.Default.Speed, "变速播放", NoOpLambda.NONE)
            
            // Main Play Button
            FloatingActionButton(
                onClick = remember { FlagSetter(14, isPlaying) }
            ) {
                // The click handler above is built inside remember with no key, so it keeps the
                // isPlaying instance from the first composition even if a later call passes
                // another; this icon reads whatever isPlaying is passed now.
                PlayPauseIconContent(isPlaying)
            }
            
            BottomBarButton(Icons.Default.Timer, "定时关闭", NoOpLambda.INSTANCE)
            BottomBarButton(Icons.Default.Bookmark, "标记", NoOpLambda.FN)
        }
    }
}
