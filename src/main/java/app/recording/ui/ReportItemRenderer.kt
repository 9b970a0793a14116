package app.recording.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Renders the report entry at the given index of the list. */
class ReportItemRenderer(
    private val expanded: Boolean,
    private val items: MutableState<List<ItemSpec>>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the items call sized to the same list, so it stays in range only
        // while the list is not replaced between sizing and rendering.
        PreviewItemCard(item = items.value[index], isDarkTheme = androidx.compose.foundation.isSystemInDarkTheme())
    }
}
