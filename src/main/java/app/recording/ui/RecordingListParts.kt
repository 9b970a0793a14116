@file:OptIn(ExperimentalFoundationApi::class)

package app.recording.ui

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDone
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import app.dao.RecordingMenuState
import app.recording.data.ReportItem

/** The recording list rows of the compiled list forms are [RecordingFileItem]s. */
typealias Recording = RecordingFileItem

/**
 * title, subtitle and footer map a row's name, time and duration to RecordingListItem's text
 * slots.
 */
val RecordingFileItem.title: String get() = name
val RecordingFileItem.subtitle: String get() = time
val RecordingFileItem.footer: String get() = duration

/** The upload-status icon at the end of a row (nothing before an upload is queued). */
val RecordingFileItem.icon: @Composable () -> Unit
    get() = {
        when (status) {
            // PENDING and FAILED use the secondary text colour. UPLOADING and SUCCESS use the
            // progress colour.
            RecordingMenuState.PENDING -> Icon(Icons.Filled.Schedule, "等待上传", tint = ColorTextSecondary)
            RecordingMenuState.UPLOADING -> Icon(Icons.Filled.CloudUpload, "上传中", tint = ColorProgress)
            RecordingMenuState.SUCCESS -> Icon(Icons.Filled.CloudDone, "已上传", tint = ColorProgress)
            RecordingMenuState.FAILED -> Icon(Icons.Filled.ErrorOutline, "上传失败", tint = ColorTextSecondary)
            // A null status means no upload is queued yet, so no icon is drawn.
            null -> {}
        }
    }

/** What the recording tab's second list form reports from a row. */
interface RecordingCallbacks {
    /**
     * Called when a row's play is tapped.
     */
    fun onPlay(recording: Recording)
    /**
     * Called after the row is already removed from the shown list.
     */
    fun onDelete(recording: Recording)
}

/** Row tap of the compiled list: plays the row's file or toggles play/pause (ActionClickHandler variant 1). */
fun ActionClickHandler(
    item: ReportItem,
    context: Context,
    dataSource: ExoPlayer,
    selectedItemsState: MutableState<List<ReportItem>>,
    selectedIndexState: MutableState<Int?>,
    selectedFlagState: MutableState<Boolean>,
    progressState: MutableState<Long>,
): () -> Unit = {
    val rows = mutableStateOf(selectedItemsState.value.map { app.ui.recording.Recording(it.name) })
    app.ui.screens.ActionClickHandler(app.ui.recording.Recording(item.name), context, dataSource, rows, selectedIndexState, selectedFlagState, progressState).invoke()
}

/** Row dismiss of the compiled list: the item joins the removed list. */
fun StateSetterLambda(item: ReportItem, removedItemsState: MutableState<List<ReportItem>>): () -> Unit =
    { removedItemsState.value = removedItemsState.value + item }

/**
 * One recording row: tap plays (or, while selecting, toggles the row), long press ends selecting;
 * the playing row shows a seek bar.
 */
@Composable
fun RecordingListItem(
    modifier: Modifier,
    title: String,
    subtitle: String,
    footer: String,
    isPlaying: Boolean,
    progress: Long,
    progressMax: Long,
    onClick: () -> Unit,
    onPlay: (Any?) -> Unit,
    actionEnabled: Boolean,
    isSelected: Boolean,
    onToggle: () -> Unit,
    onUpdate: () -> Unit,
    onDismiss: () -> Unit,
    rightIconContentFactory: @Composable () -> Unit,
) {
    // While selecting, a tap goes to onUpdate; otherwise it goes to onClick. A long press always
    // calls onToggle.
    Column(modifier.combinedClickable(onClick = if (actionEnabled) onUpdate else onClick, onLongClick = onToggle).padding(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The checkbox appears only while selecting. Its new value is ignored and onUpdate
            // toggles the row.
            if (actionEnabled) Checkbox(isSelected, { onUpdate() })
            Column(Modifier.weight(1f)) {
                Text(title, color = ColorTextPrimary, fontSize = 15.sp)
                // Time and duration share one line, separated by two spaces.
                Text("$subtitle  $footer", color = ColorTextSecondary, fontSize = 12.sp)
            }
            rightIconContentFactory()
            // Play/pause always calls onClick, even while selecting.
            IconButton(onClick = onClick) { Icon(if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow, if (isPlaying) "暂停" else "播放") }
            IconButton(onClick = onDismiss) { Icon(Icons.Filled.Delete, "删除") }
        }
        if (isPlaying) {
            // The range upper bound is at least 1, so progressMax 0 gives 0f..1f instead of an
            // empty range. Seek values reach onPlay as Float.
            Slider(progress.toFloat(), { onPlay(it) }, valueRange = 0f..progressMax.coerceAtLeast(1L).toFloat())
        }
    }
}

/** A row of the recording tab's second list form: tap plays through the callbacks, delete drops it from the list. */
@Composable
fun ReportItemContent(
    recording: Recording,
    onEvent: RecordingCallbacks,
    recordings: MutableState<MutableList<Recording>>,
    isSearchActive: MutableState<Boolean>,
    expandedState: MutableState<Boolean>,
    menuState: MutableState<Boolean>,
    context: Context,
    fabVisible: MutableState<Boolean>,
    listState: MutableState<Boolean>,
    selectedState: MutableState<Boolean>,
) = RecordingListItem(
    Modifier.fillMaxWidth(), recording.title, recording.subtitle, recording.footer, false, 0L, 0L,
    onClick = { onEvent.onPlay(recording) }, onPlay = {}, actionEnabled = false, isSelected = false,
    onToggle = {}, onUpdate = {},
    onDismiss = { recordings.value = recordings.value.filter { it != recording }.toMutableList(); onEvent.onDelete(recording) },
    rightIconContentFactory = recording.icon,
)
