/*
 * Draws the share icon at 20 dp in the tint given at construction; because the instance is invoked
 * as a composable, one object carries its color into a slot.
 */
package app.recording.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class ShareIconContent(
    private val tint: Color
) {
    @Composable
    operator fun invoke() {
        Icon(Icons.Default.Share, "分享", modifier = Modifier.size(20.dp), tint = tint)
    }
}
