/*
 * Renders the given menu items as rows in a top-aligned column. A divider is drawn between
 * neighbouring rows but never after the last one.
 */
package app.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Card content listing the profile menu items, separated by dividers.
 */
internal class ProfileMenuListContent(
    private val items: List<ProfileMenuItem>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
        ) {
            items.forEachIndexed { index, item ->
                ProfileMenuItemRow(item = item)
                // lastIndex is size minus 1, so for three items dividers follow indices 0 and 1
                // only. An empty list draws nothing, and a single item draws no divider.
                if (index < items.lastIndex) {
                    HorizontalDivider()
                }
            }
        }
    }
}
