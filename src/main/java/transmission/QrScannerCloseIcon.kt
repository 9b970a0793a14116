/*
 * Renders a white close icon with a fixed content description, as a callable object that callers
 * invoke like a composable function.
 */
package transmission

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object QrScannerCloseIcon {
    @Composable
    operator fun invoke() {
        Icon(
            Icons.Default.Close,
            contentDescription = "关闭",
            tint = Color.White,
        )
    }
}
