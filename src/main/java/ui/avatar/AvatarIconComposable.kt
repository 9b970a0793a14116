package ui.avatar

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

// kind 0 draws the circle action button, any other value the message action icon.
@Composable
fun AvatarIconComposable(kind: Int, icon: ImageVector, contentDescription: String) {
        // Any kind other than 0, including negatives, falls to the message icon; only exactly 0
        // gives the circle button.
        when (kind) {
            0 -> CircleActionButton(
                icon = icon,
                contentDescription = contentDescription
            )
            else -> MessageActionIconContent(
                icon = icon,
                contentDescription = contentDescription
            )
        }
}
