// TEMPORARY STAND-IN, agents branch only: the transmission part's QrCodeScanner (camera + ZXing),
// reduced to its signature and a close button, so the agent chats build before that file compiles.
// Delete this file (and its include line) when transmission/QrCodeScanner.kt is in the build.
package transmission

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun QrCodeScanner(onDismiss: () -> Unit, onScanResult: (String) -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("关闭") } },
        title = { Text("扫描二维码") },
    )
}
