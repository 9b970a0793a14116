package app.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class UserInfoCardContent(
    val isLoggedIn: Boolean,
    val userName: String
) {
    /**
     * 用户信息卡片
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Padding is applied after fillMaxWidth, so the 16 dp inset falls inside the full width
        // rather than adding to it.
        // The outer row puts its children at the two ends with spaceBetween and centers them
        // vertically, so the avatar-and-text group sits at the start and the arrow at the end.
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // spacing of 12 between avatar and texts
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // The avatar surface is fixed at 48 dp square; UserAvatar draws inside this bound using
                // the medium theme shape.
                Surface(
                    modifier = Modifier.size(48.dp),
                    shape = MaterialTheme.shapes.medium,
                    color = MaterialTheme.colorScheme.surfaceVariant,
                ) { UserAvatar(isLoggedIn, userName) }
                Column(verticalArrangement = Arrangement.Top) {
                    // When logged out, userName is never shown; the fixed sign-in prompt replaces it.
                    val str: String = if (isLoggedIn) userName else "登录/注册"
                    // The name or prompt uses bodyLarge in the primary color; the status line below uses
                    // bodySmall in onSurfaceVariant to rank below it.
                    Text(str, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodyLarge)
                    if (isLoggedIn) {
                        Text("已登录", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
            // The arrow is 16 dp and keeps a content description, so screen readers still announce the
            // card's action.
            Icon(
                Icons.AutoMirrored.Filled.ArrowForwardIos, "进入",
                Modifier.size(16.dp), MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
