/*
 * Lays out one transmission address as card content: a left column with the name (starred when it
 * is the default) and the URL, and a right row of four small icon buttons. The class implements
 * the composable ColumnScope function type, so an instance can be passed directly as a content
 * slot. Each button click forwards to one of the callbacks given at construction, and the icon
 * drawings come from shared TransmissionAddressHolder values.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.peldetra.meetingtranscription.data.db.TransmissionAddress

class AddressCardContent(
    private val address: TransmissionAddress,
    private val onEdit: () -> Unit,
    private val onDelete: () -> Unit,
    private val onMoveUp: () -> Unit,
    private val onMoveDown: () -> Unit
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(column: ColumnScope) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Weight 1f gives this column only the width left after the button row, so a long name
            // or URL shrinks or wraps here instead of pushing the buttons off the card.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Only the default address gets the star; other rows start with the name.
                    if (address.isDefault) {
                        Text(
                            text = "\u2b50",
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                    // A null name falls back to a label built from the id, e.g. addressId 7 shows
                    // as "地址 7".
                    val addressName = address.addressName ?: ("地址 ${address.addressId}")
                    Text(
                        text = addressName,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                // The URL is capped at two lines and ends with an ellipsis, so card height stays
                // bounded.
                Text(
                    text = address.url,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }

            Row(
                modifier = Modifier.padding(start = 8.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // The order is edit, delete, move up, move down, each 36dp. Clicks call the
                // callbacks with no check here, so limits such as moving the first row up are left
                // to the callbacks.
                IconButton(
                    onClick = onEdit,
                    content = TransmissionAddressHolder.editIcon,
                    modifier = Modifier.size(36.dp)
                )
                IconButton(onClick = onDelete, content = TransmissionAddressHolder.deleteIcon, modifier = Modifier.size(36.dp))
                IconButton(onClick = onMoveUp, content = TransmissionAddressHolder.moveUpIcon, modifier = Modifier.size(36.dp))
                IconButton(onClick = onMoveDown, content = TransmissionAddressHolder.moveDownIcon, modifier = Modifier.size(36.dp))
            }
        }
    }
}
