/*
 * Draws the back arrow for the device management screen, with the same auto-mirrored icon and
 * content description as the other back icons here.
 */
package app.calsaro.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * 设备管理返回图标 Composable
 *
 * 标准的返回箭头图标
 */
object DeviceManagementBackIconComposable {

    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "返回"
        )
    }
}
