/*
 * Shows a row with a 24 dp spinner, a 12 dp gap and a prompt asking the user to keep the device
 * nearby.
 */
package app.calsaro.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * 保持设备在附近提示组合
 *
 * 展示进度指示与保持设备在附近的提示
 */
object KeepNearbyProgressComposable {

    @Composable
    operator fun invoke() {
        // Centered vertical alignment keeps the spinner level with the single line of text beside
        // it.
        androidx.compose.foundation.layout.Row(
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
        ) {
            androidx.compose.material3.CircularProgressIndicator(
                modifier = androidx.compose.ui.Modifier
                    .size(24.dp)
            )
            androidx.compose.foundation.layout.Spacer(
                modifier = androidx.compose.ui.Modifier
                    .width(12.dp)
            )
            androidx.compose.material3.Text("请保持 Voice Stick 在附近")
        }
    }
}
