/*
 * Shows an address's name above its URL in a top-aligned column, as a no-argument composable that
 * can be passed as a content slot.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.peldetra.meetingtranscription.data.db.TransmissionAddress

class AddressDetailsContent(
    private val address: TransmissionAddress
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(verticalArrangement = Arrangement.Top) {
            // This uses the same fallback as the card: a null name shows as "地址" plus the id.
            val addressName = address.addressName ?: ("地址 ${address.addressId}")
            Text(
                text = addressName,
                style = MaterialTheme.typography.bodyMedium
            )

            // Unlike the card, the URL has no line limit here, so a long one wraps in full.
            Text(
                text = address.url,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
