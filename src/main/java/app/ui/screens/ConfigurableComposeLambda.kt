/*
 * Shows the placeholder for an empty AI assistant address list: a large icon and two lines of hint
 * text, stacked and centered in the space the caller's modifier gives.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * AI助理地址空状态Composable
 */
@Composable
fun AIAssistantAddressEmptyState(modifier: Modifier) {
    // The caller passes fillMaxSize, so Center arrangement places the group in the middle of the
    // whole content area.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // contentDescription is null because the icon is decorative; the two texts below carry the
        // message.
        androidx.compose.material3.Icon(
            imageVector = Icons.Default.SmartToy,
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // The spacers set the gaps between items: 16dp below the icon and 8dp between the title
        // and the hint.
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            "暂无AI助理地址",
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            "点击下方按钮添加AI助理地址",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
