/*
 * Draws the inner content of a generate-tweet action: a 20 dp icon, an 8 dp gap and a 16 sp
 * medium-weight label, placed left to right by the row that invokes it.
 */
package app.recording.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Typed as a composable function of RowScope, so this single object can be passed wherever row
 * content of that shape is expected.
 */
object GenerateTweetButton : @Composable (RowScope) -> Unit {
    @Composable
    override operator fun invoke(scope: RowScope) {
        // With a null content description the icon is decorative, and the adjacent label is the
        // text accessibility services read.
        Icon(
            imageVector = Icons.Filled.AutoAwesome,
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "生成推文",
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
