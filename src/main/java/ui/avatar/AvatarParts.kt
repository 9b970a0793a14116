package ui.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** One message of the conversation. */
data class AvatarListItem(val text: String, val fromUser: Boolean) {
    /** User messages sit on the right in a tinted bubble; replies on the left with a copy icon. */
    @Composable
    fun Content() {
        // fillMaxWidth is needed: a column that only wraps its text has no spare width for End or
        // Start to place the bubble.
        Column(Modifier.fillMaxWidth(), horizontalAlignment = if (fromUser) Alignment.End else Alignment.Start) {
            // clip comes before background, so the tint follows the 12 dp rounded shape. padding
            // comes after background, so the tint also fills the space around the text.
            Text(text, Modifier.clip(RoundedCornerShape(12.dp)).background(if (fromUser) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant).padding(12.dp))
            if (!fromUser) AvatarIconComposable(1, Icons.Default.ContentCopy, "复制")
        }
    }
}

@Composable
fun AvatarTopBar() = AvatarHeaderLambda()

@Composable
fun CircleActionButton(icon: ImageVector, contentDescription: String) {
    // clip comes before background, so the 36 dp tint is a circle. The 20 dp icon leaves (36 - 20)
    // / 2 = 8 dp on each side.
    Box(Modifier.size(36.dp).clip(CircleShape).background(MaterialTheme.colorScheme.surfaceVariant), contentAlignment = Alignment.Center) {
        Icon(icon, contentDescription, Modifier.size(20.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

@Composable
fun AvatarInputBar(text: String, onTextChange: (String) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // weight(1f) gives the field all the width left after the mic icon and the 8 dp gap.
        TextField(value = text, onValueChange = onTextChange, modifier = Modifier.weight(1f), placeholder = AvatarLambdaSlot.placeholderSlot)
        AvatarIconComposable(0, Icons.Default.Mic, "语音")
    }
}
