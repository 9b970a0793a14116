/*
 * Draws the given vector icon at a fixed 18dp size. Its tint is the theme's onSurfaceVariant color
 * at 75% alpha, so it looks muted next to full-strength content.
 */
package ui.avatar

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
fun MessageActionIconContent(icon: ImageVector, contentDescription: String) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.75f)
        )
}
