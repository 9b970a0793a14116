/*
 * Shows the paired-device list header in semibold titleMedium text. Because invoke is an extension
 * on LazyItemScope, it can only be called inside a lazy list item block.
 */
package app.calsaro.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * 已添加设备列表头部 Composable
 *
 * "已添加设备" 标题
 */
object PairedDeviceHeaderComposable {

    @Composable
    operator fun LazyItemScope.invoke() {
        Text(
            text = "已添加设备",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
