package app.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** One row of the 我的 menu: its title, an optional summary line and the action it opens. */
data class ProfileMenuItem(
    val title: String,
    val icon: ImageVector,
    val summary: String? = null,
    val onClick: () -> Any,
)

/** The 我的 menu card; its rows are drawn by [ProfileMenuListContent]. */
@Composable
fun ProfileMenuList(items: List<ProfileMenuItem>) {
    /**
     * ProfileMenuListContent returns content for the card's column scope, and it is applied to
     * that scope here.
     */
    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), content = { ProfileMenuListContent(items)(this) })
}

/**
 * The whole row is tappable. The summary line is drawn only when non-null.
 */
@Composable
fun ProfileMenuItemRow(item: ProfileMenuItem) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable { item.onClick() }.padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description; the title text carries the meaning.
        Icon(item.icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        // weight(1f) gives the texts the leftover width, so the arrow stays at the right end.
        Column(modifier = Modifier.weight(1f)) {
            Text(item.title, style = MaterialTheme.typography.bodyLarge)
            item.summary?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall) }
        }
        Icon(Icons.AutoMirrored.Filled.ArrowForwardIos, contentDescription = null, modifier = Modifier.size(16.dp))
    }
}

/** Opens the 我的 page's card for the user; the card body is [UserInfoCardContent]. */
@Composable
fun UserInfoCard(isLoggedIn: Boolean, username: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier is extended, not replaced. Card's onClick makes the whole card the tap
    // target.
    Card(onClick = onClick, modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp), content = { UserInfoCardContent(isLoggedIn, username)(this) })
}

/** Rules counted for the SMS row: all of them and the enabled ones. */
data class ForwardRuleSummary(val total: Int, val enabled: Int)
