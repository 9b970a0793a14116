/*
 * Draws the standard back arrow. The auto-mirrored vector flips in right-to-left layouts, so one
 * icon serves both reading directions.
 */
package app.calsaro.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * 返回图标 Composable
 *
 * 标准的返回箭头图标
 */
object BackIconComposable {

    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "返回"
        )
    }
}
