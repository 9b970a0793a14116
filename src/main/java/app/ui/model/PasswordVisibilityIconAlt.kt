/*
 * Draws an eye icon from a shared boolean flag, crossed out when the flag is true, with no content
 * description.
 */
package app.ui.model

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Same eye icon as PasswordVisibilityIcon, used by the second masked field.
internal class PasswordVisibilityIconAlt(private val state: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // Reading state.value here recomposes the icon whenever the flag flips.
        Icon(
            imageVector = if (state.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
            contentDescription = null,
        )
    }
}
