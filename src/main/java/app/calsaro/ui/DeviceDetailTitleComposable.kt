/*
 * Shows the device detail title in bold, invoked as a composable function through the object's
 * invoke operator.
 */
package app.calsaro.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * 设备详情标题 Composable
 *
 * "设备详情" 标题
 */
object DeviceDetailTitleComposable {

    @Composable
    operator fun invoke() {
        Text(
            text = "设备详情",
            fontWeight = FontWeight.Bold
        )
    }
}
