/*
 * Draws the auto-mirrored back arrow icon, with a content description for accessibility, each time
 * the singleton is invoked as a composable.
 */
package app.recording.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** 图标 Lambda 替代类 */
object BackIconLambda {

    @Composable
    operator fun invoke() {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
    }
}
