/*
 * Renders a scrollable list of transmission addresses, showing each one's raw URL and the
 * formatted form it will be imported as. The formatted URL is matched against selectedAddress to
 * flag entries that already exist. Those rows show a note and cannot be clicked, while a click on
 * any other row stores that address in resultVisible through SelectAddressAction. The selected
 * row, found by comparing addressId with the address in resultVisible, gets a bold name and a
 * check icon.
 */
package app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.util.AddressFormatter
import com.peldetra.meetingtranscription.data.db.TransmissionAddress

@Composable
fun ColumnScope.AddressListContent(
    existingNames: List<TransmissionAddress>,
    selectedAddress: Set<String>,
    resultVisible: MutableState<TransmissionAddress?>
) {
    // verticalScroll comes before padding, so the 8 dp padding sits inside the scrolled content
    // and scrolls with it.
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // selectedAddress holds formatted URLs, so the comparison uses the formatted form. If two
        // raw URLs format to the same string, both show as existing.
        existingNames.forEachIndexed { index, address ->
            val filtered = AddressFormatter.formatUrl(address.url)
            val exists = selectedAddress.contains(filtered)
            // Selection compares addressId, not object identity. With null in resultVisible, no
            // row is highlighted.
            val isSelected = resultVisible.value?.addressId == address.addressId
            // clickable comes before padding, so the whole row including its 12 dp padding is the
            // touch target. It is disabled for entries that already exist.
            Row(
                modifier = Modifier.fillMaxWidth().clickable(enabled = !exists, onClick = SelectAddressAction(address, resultVisible, 0)).padding(12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (address.isDefault) Text(text = "⭐", style = MaterialTheme.typography.bodySmall)
                        // A null addressName falls back to a label built from addressId.
                        Text(
                            text = address.addressName ?: "地址 ${address.addressId}",
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                        )
                    }
                    Text(text = "原始：${address.url}", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Text(text = "导入为：$filtered", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Medium)
                    if (exists) Text(text = "（已存在）", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
                }
                if (isSelected) {
                    androidx.compose.material3.Icon(
                        imageVector = Icons.Default.CheckCircle,
                        contentDescription = "已选择",
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }
            // Dividers are drawn only between rows: three addresses give two dividers, and an
            // empty list draws nothing.
            if (index < existingNames.size - 1) HorizontalDivider()
        }
    }
}
