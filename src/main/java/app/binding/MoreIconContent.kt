/*
 * Draws the plus icon shown in the input bar's round trailing button whenever the draft is blank.
 */
package app.binding

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun MoreIconContent(
    colors: FinanceChatColors
) {
    // The tint is always drawn at 40% alpha.
    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = "更多",
        modifier = Modifier.size(24.dp),
        tint = colors.actionButtonIcon.asColor.copy(alpha = 0.4f)
    )
}
