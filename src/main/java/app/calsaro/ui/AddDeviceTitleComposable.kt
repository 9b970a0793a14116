/*
 * Shows the add-device page title in bold text. Callers invoke the object directly as a
 * composable.
 */
package app.calsaro.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * 添加设备页面标题 Composable
 *
 * 显示 "添加设备" 粗体文字
 */
object AddDeviceTitleComposable {

    @Composable
    operator fun invoke() {
        Text(
            text = "添加设备",
            fontWeight = FontWeight.Bold
        )
    }
}
