package app.binding

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Draws the default QR code icon at 20 dp with a Chinese content description meaning "scan QR code
 * to bind", for use as stateless composable content.
 */
object QrCodeIconComposable {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.QrCode,
            contentDescription = "扫描二维码绑定",
            modifier = Modifier.size(20.dp)
        )
    }
}
