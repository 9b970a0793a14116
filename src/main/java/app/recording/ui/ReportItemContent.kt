/*
 * Composes one row of a lazy list of report items and ties it to a shared ExoPlayer and to state
 * holders that every row shares. For the row, it finds the item's position in selectedItemsState,
 * works out whether that position is playing, what its progress is and whether it is selected, and
 * then passes these values with a set of callbacks to RecordingListItem.
 */
package app.recording.ui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.media3.exoplayer.ExoPlayer
import app.recording.data.ReportItem

/**
 * 报告项内容（LazyColumn 中的单个列表项）。
 * 展示播放状态和编辑选择列。
 */
class ReportItemContent(
    private val items: List<ReportItem>,
    private val dataSource: ExoPlayer,
    private val selectedItemsState: MutableState<List<ReportItem>>,
    private val selectedIndexState: MutableState<Int?>,
    private val selectedFlagState: MutableState<Boolean>,
    private val progressState: MutableState<Long>,
    private val context: Context,
    private val enabledState: MutableState<Boolean>,
    private val selectedIdsState: MutableState<Set<Int>>,
    private val removedItemsState: MutableState<List<ReportItem>>,
) : @Composable (androidx.compose.foundation.lazy.LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: androidx.compose.foundation.lazy.LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        // 位置取自当前列表中的下标，而非 LazyColumn 的下标
        val position = selectedItemsState.value.indexOf(item)
        val modifier = Modifier.fillMaxWidth()
        // A row shows as playing only when its position matches selectedIndexState and the flag is
        // true; for example, index 2 with the flag false shows as paused.
        val isActive = selectedIndexState.value == position && selectedFlagState.value
        // Every non-matching row shows 0, so only the matching row reflects progressState.
        val currentProgress = if (selectedIndexState.value == position) progressState.value else 0L
        // Negative durations are clamped to 0 so the progress max is never negative.
        val duration = dataSource.getDuration().coerceAtLeast(0L)

        // Built anew on each recomposition, unlike the remembered callbacks below.
        val onClick = ActionClickHandler(
            item = item,
            context = context,
            dataSource = dataSource,
            selectedItemsState = selectedItemsState,
            selectedIndexState = selectedIndexState,
            selectedFlagState = selectedFlagState,
            progressState = progressState,
        )
        val onPlay = OnItemSelected(
            position,
            dataSource,
            selectedIndexState,
            progressState,
        )
        val actionEnabled = enabledState.value
        // Selection is stored as positions rather than items, so it follows the index the item
        // holds in selectedItemsState.
        val isSelected = position in selectedIdsState.value
        val onToggle = remember(position) {
            ClickActionLambda(6, enabledState, selectedIdsState)
        }
        // Keyed on position so the toggle is rebuilt when the item moves; otherwise it would keep
        // flipping its old index.
        val onUpdate = remember(position) {
            ToggleSelectionAction(
                index = position,
                selectedIdsState = selectedIdsState,
            )
        }
        // Keyed on the item, so a new dismiss action is created only when a different item lands
        // in this slot.
        val onDismiss = remember(item) {
            StateSetterLambda(item, removedItemsState)
        }

        RecordingListItem(
            modifier = modifier,
            title = item.title,
            subtitle = item.subtitle,
            footer = item.footer,
            isPlaying = isActive,
            progress = currentProgress,
            progressMax = duration,
            onClick = onClick,
            onPlay = onPlay,
            actionEnabled = actionEnabled,
            isSelected = isSelected,
            onToggle = onToggle,
            onUpdate = onUpdate,
            onDismiss = onDismiss,
            rightIconContentFactory = item.icon,
        )
    }
}
