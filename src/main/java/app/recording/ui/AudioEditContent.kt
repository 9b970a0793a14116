/*
 * Draws the recording screen entirely from state the caller owns: a top bar with back navigation,
 * an elapsed-time readout, a single-line note field and a bottom row of mark, stop and
 * pause/resume controls. The screen reads the MutableState parameters to render and writes to them
 * only from user input, so it recomposes whenever the caller or a control changes one. The stop
 * and pause/resume controls pass an AudioEditorService action string, the context and one state
 * object to RecordingToggleAction, while the mark control only sets markState. Three layers
 * overlap inside one Box: the main column, the timer column and the note column.
 */
package app.recording.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldetra.meetingtranscription.service.AudioRecordService as AudioEditorService

/**
 * Keeps no remembered state of its own, so callers must hold these MutableState objects across
 * recompositions or the note and mark flag would reset.
 */
@Composable
fun AudioEditContent(
    onBack: () -> Unit,
    markState: MutableState<Boolean>,
    context: Context,
    noteText: MutableState<String>,
    isRunningState: MutableState<Boolean>,
    elapsedMillis: MutableState<Long>
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Holds the top bar and the control row; with fillMaxSize and the weighted spacer, the row
        // ends at the bottom of the screen.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            TopAppBar(
                title = RecordingComposables.title,
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainer
                )
            )

            // Takes all height left after the top bar and the row, which pushes the row to the
            // bottom edge; without it the controls would sit right under the bar.
            Spacer(modifier = Modifier.weight(1f))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 32.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Only ever sets markState to true and nothing here clears it, so the caller
                    // must reset it to notice a later press.
                    IconButton(
                        onClick = { markState.value = true },
                        modifier = Modifier.size(48.dp),
                        content = RecordingComposables.markIcon
                    )
                    Text(
                        "标记",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }

                // The stop action gets noteText as its third argument, while pause/resume gets
                // isRunningState, so each call hands RecordingToggleAction a different state
                // object.
                FloatingActionButton(
                    onClick = {
                        RecordingToggleAction(
                            AudioEditorService.ACTION_STOP, context, noteText
                        )
                    },
                    modifier = Modifier.size(64.dp),
                    containerColor = Color.Red,
                    content = RecordingComposables.recordButtonIcon
                )

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Icon and label both follow isRunningState: true shows the play icon with 继续,
                    // false shows the pause icon with 暂停.
                    IconButton(
                        onClick = {
                            RecordingToggleAction(
                                AudioEditorService.ACTION_PAUSE_RESUME, context, isRunningState
                            )
                        },
                        modifier = Modifier.size(48.dp)
                    ) {
                        Icon(
                            if (isRunningState.value) Icons.Filled.PlayArrow else Icons.Filled.Pause,
                            contentDescription = null
                        )
                    }
                    Text(
                        if (isRunningState.value) "继续" else "暂停",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }

        // Declared after the main column, so it is drawn on top of it, fixed 120dp below the top
        // of the Box.
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 120.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Elapsed time as hours:minutes:seconds.hundredths
            val millis = elapsedMillis.value
            // For example, 3723456 ms gives 3723 seconds, hours 1, minutes 3723 % 3600 / 60 = 2,
            // seconds 3, hundredths 456 / 10 = 45, shown as 01:02:03.45.
            val totalSeconds = millis / 1000
            val hours = totalSeconds / 3600
            val minutes = totalSeconds % 3600 / 60
            val seconds = totalSeconds % 60
            // Integer division truncates, so 999 ms shows as 99 rather than rounding up to the
            // next second.
            val hundredths = millis % 1000 / 10
            // %02d pads to at least two digits but never cuts, so 100 hours or more widen the
            // hours field instead of wrapping.
            Text(
                text = String.format("%02d:%02d:%02d.%02d", hours, minutes, seconds, hundredths),
                modifier = Modifier.fillMaxWidth(),
                fontSize = 48.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // Fixed text, not derived from elapsedMillis or any storage figure.
            Text(
                text = "预计还能录制 10 小时以上",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }

        // Centred in the whole Box independently of the other two layers, so on short screens it
        // can overlap the timer or the control row.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each keystroke is written straight into noteText and the field displays
            // noteText.value, so typed text only appears once that write lands; singleLine stops
            // Enter from adding line breaks.
            OutlinedTextField(
                value = noteText.value,
                onValueChange = { noteText.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                textStyle = MaterialTheme.typography.bodyLarge,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = MaterialTheme.colorScheme.primary,
                    unfocusedBorderColor = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
                ),
                label = RecordingComposables.noteLabel,
                placeholder = RecordingComposables.notePlaceholder,
                singleLine = true
            )
        }
    }
}
