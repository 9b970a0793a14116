/*
 * Renders the card that lets the user pick one of the given transmission addresses. The card has a
 * caption, a row with a summary label and a picker button, and a hint line. The summary depends
 * only on how many addresses there are. The button hands the shared selectedAddressIndex state to
 * a FlagSetter built with 11, so whoever owns that state sees the change.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.peldetra.meetingtranscription.data.db.TransmissionAddress

/**
 * 添加/编辑 AI 助手地址对话框中“从传声筒地址选择”卡片的内容。
 */
class AddressPickerCardContent(
    private val addresses: List<TransmissionAddress>,
    private val selectedAddressIndex: MutableState<Int>,
) {

  @Composable
  operator fun invoke(columnScope: ColumnScope) {
    Column(
      modifier = Modifier.padding(12.dp),
      verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
      Text(
        text = "从传声筒地址选择",
        style = MaterialTheme.typography.labelMedium,
        color = MaterialTheme.colorScheme.onSurfaceVariant
      )
      Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
      ) {
        // With one address the label shows its addressName, or its url when the name is null. Any
        // other count, zero included, shows the count instead: three addresses give 选择传声筒地址（3个）.
        val label = when {
          addresses.size == 1 -> "选择：${addresses.first().addressName ?: addresses.first().url}"
          else -> "选择传声筒地址（${addresses.size}个）"
        }
        Text(
          text = label,
          modifier = Modifier.weight(1f),
          style = MaterialTheme.typography.bodyMedium
        )
        IconButton(
          onClick = remember { FlagSetter(11, selectedAddressIndex) },
          content = AddressActions.pickerButtonIcon
        )
      }
      Text(
        text = "提示：将自动提取主机名（不包含路径）",
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant
      )
    }
  }
}
