/*
 * Renders the plus icon for adding a device. Its content description labels it for screen readers,
 * and callers use it as a composable through invoke.
 */
package app.calsaro.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * 添加设备图标 Composable
 *
 * 加号图标，用于添加设备
 */
object AddDeviceIconComposable {

    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "添加设备"
        )
    }
}
