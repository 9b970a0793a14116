package app.ui.model

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Visibility toggle icon of EditLlmModelScreen; shows the "off" icon while the state is true.
 */
class PasswordVisibilityIconLambda(private val key: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // True means the key is shown, so the icon offers to hide it.
        Icon(if (key.value) Icons.Default.VisibilityOff else Icons.Default.Visibility, contentDescription = null)
    }
}
