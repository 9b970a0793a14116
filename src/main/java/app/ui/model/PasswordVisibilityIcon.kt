package app.ui.model

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Eye icon for a masked field in the speech model editor; shows the "hide" eye while the
 * field's text is visible.
 */
internal class PasswordVisibilityIcon(private val state: MutableState<Boolean>) {
    /**
     * The state holds true when the field's text is shown, so the icon offers the opposite action:
     * the crossed eye hides, the open eye reveals.
     */
    @Composable
    operator fun invoke() {
        // No content description is set, so screen readers get no label from this icon itself.
        Icon(
            imageVector = if (state.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
            contentDescription = null,
        )
    }
}
