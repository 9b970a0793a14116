/*
 * Draws one address row as a card: name and url on the left, then action buttons on the right. The
 * buttons only call the callbacks they are given, so all data changes stay with the caller. A
 * private helper supplies the error-tinted delete icon.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress

/**
 * AI助理地址卡片
 */
@Composable
fun AIAssistantAddressCard(
    address: AIAssistantAddress,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onSetDefaultClick: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the text column take the width left over, so the buttons keep their
            // natural size at the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                // The name is nullable; a null name gives an empty title line instead of text.
                Text(address.name.orEmpty(), style = MaterialTheme.typography.titleMedium)
                Text(
                    address.url,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // The set-default button appears only on rows whose isDefault flag is false, so the
            // default card shows only edit and delete.
            if (!address.isDefault) {
                TextButton(onClick = onSetDefaultClick) {
                    Text("设为默认")
                }
            }
            IconButton(onClick = onEditClick) {
                Icon(Icons.Default.Edit, "编辑")
            }
            IconButton(onClick = onDeleteClick) {
                // The icon comes from the private helper below, which tints it with the theme's
                // error color.
                DeleteIconComposable()
            }
        }
    }
}

/**
 * 删除图标
 */
@Composable
private fun DeleteIconComposable() {
    // Its contentDescription is the label read for the delete button, because the IconButton has
    // no text of its own.
    androidx.compose.material3.Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = "删除",
        tint = MaterialTheme.colorScheme.error
    )
}
