package app.binding

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Draws the default settings icon at 20 dp with a Chinese "settings" content description, the same
 * size as the QR code icon.
 */
object SettingsIconComposable {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.Settings,
            contentDescription = "设置",
            modifier = Modifier.size(20.dp)
        )
    }
}
