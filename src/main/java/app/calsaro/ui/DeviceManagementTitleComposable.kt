/*
 * Shows the device management title in bold. The object's invoke operator lets callers use it like
 * a composable function.
 */
package app.calsaro.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * 设备管理标题 Composable
 *
 * 显示 "设备管理" 粗体文字的标题
 */
object DeviceManagementTitleComposable {

    @Composable
    operator fun invoke() {
        Text(
            text = "设备管理",
            fontWeight = FontWeight.Bold
        )
    }
}
