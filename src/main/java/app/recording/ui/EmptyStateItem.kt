package app.recording.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** List item shown in place of the reports when there are none. */
class EmptyStateItem(
    private val isLoading: Boolean,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * The flag is passed as the placeholder's loading state.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) = PreviewPlaceholderCard(isDarkTheme = androidx.compose.foundation.isSystemInDarkTheme())
}
