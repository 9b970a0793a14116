/*
 * Draws a given vector icon at a fixed 24 dp, tinted with the theme's onPrimaryContainer color,
 * and centers it in a box that fills whatever space the caller gives it.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

class AiAssistantGridIcon(
    private val icon: ImageVector,
    private val contentDescription: String
) {

    @Composable
    operator fun invoke() {
        // fillMaxSize makes the box take the caller's full bounds, so the Center alignment places
        // the icon in the middle of that area.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = icon,
                contentDescription = contentDescription,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.onPrimaryContainer
            )
        }
    }
}
