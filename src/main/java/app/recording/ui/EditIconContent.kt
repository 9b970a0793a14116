/*
 * Draws the Material Edit icon at a fixed 18dp in the constructor's tint; because the class is
 * itself a composable function type, an instance can be passed straight to any slot expecting
 * composable content.
 */
package app.recording.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** 编辑图标内容：18dp 铅笔图标 */
class EditIconContent(
    private val iconTint: Color,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Default.Edit,
            contentDescription = "编辑",
            modifier = Modifier.size(18.dp),
            tint = iconTint,
        )
    }
}
