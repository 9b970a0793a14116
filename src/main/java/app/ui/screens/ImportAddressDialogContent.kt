/*
 * Renders the body of the import dialog: two fixed hint lines, then either an error-coloured
 * notice when there are no addresses or a height-capped card holding AddressListContent. The
 * address list, the existing-address set and the selection state pass straight through unchanged.
 * The caller and the list therefore share one MutableState for the chosen address, which nothing
 * here reads or writes.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.peldetra.meetingtranscription.data.db.TransmissionAddress

/**
 * 导入地址对话框的内容
 * @param addresses 传声筒地址列表
 * @param existingAddresses 传给地址列表的地址集合
 * @param selectedAddress 选中的传声筒地址
 */
@Composable
fun ImportAddressDialogContent(
    addresses: List<TransmissionAddress>,
    existingAddresses: Set<String>,
    selectedAddress: MutableState<TransmissionAddress?>
) {
    // Spacing of 12dp separates every child, including the hints and whichever branch below is
    // shown.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // 提示文本
        Text(
            text = "选择一个传声筒地址导入为AI助理地址",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )

        // This hint is for display only; no host extraction happens in this composable.
        Text(
            text = "提示：将自动提取主机名（不包含路径）",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.primary
        )

        // 地址列表
        if (addresses.isEmpty()) {
            // Shown instead of the card, so an empty list never builds AddressListContent.
            Text(
                text = "暂无传声筒地址可导入",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.error,
                modifier = Modifier.padding(vertical = 16.dp)
            )
        } else {
            // 使用卡片包裹地址列表，限制最大高度
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 300.dp), // 限制列表最大高度300dp
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant
                )
            ) {
                // The card only bounds the height at 300dp and adds no scrolling itself, so
                // handling longer lists is left to AddressListContent.
                AddressListContent(
                    addresses = addresses,
                    existingAddresses = existingAddresses,
                    selectedAddress = selectedAddress
                )
            }
        }

    }
}
