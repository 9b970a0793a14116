/*
 * Draws the back arrow for the device detail screen. It matches BackIconComposable, including the
 * auto-mirrored arrow that flips in right-to-left layouts.
 */
package app.calsaro.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * 设备详情返回图标 Composable
 *
 * 返回按钮图标
 */
object DeviceDetailBackIconComposable {

    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "返回"
        )
    }
}
