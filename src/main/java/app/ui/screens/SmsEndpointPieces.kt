package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.peldetra.meetingtranscription.data.db.SmsForwardRule
import permissions.PermissionItem
import sms.OemGuide
import sms.SimOption

/** Service switch at the top of the SMS endpoint list. */
@Composable
fun SmsEndpointToggle(enabled: Boolean, onToggle: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("短信转发服务", Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            Switch(checked = enabled, onCheckedChange = { onToggle() })
        }
    }
}

/** Permission rows of the SMS endpoint screen, each with its status and a grant button. */
@Composable
fun SmsPermissionItems(items: List<PermissionItem>, onRequest: (PermissionItem) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        for (item in items) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(item.label + if (item.status.value) "：已授权" else "：未授权", Modifier.weight(1f))
                if (!item.status.value) TextButton(onClick = { onRequest(item) }) { Text("授权 " + item.label) }
            }
        }
    }
}

/** Keep-alive shortcuts: auto-start list, battery-optimisation request and app details. */
@Composable
fun BackgroundSettingsCard(
    expandedState: Boolean,
    oemGuide: OemGuide,
    onOpenAutoStart: () -> Any?,
    onOpenAppDetails: () -> Any?,
    onOpenBattery: () -> Any?,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("后台保活设置", style = MaterialTheme.typography.titleMedium)
            if (expandedState) Text(oemGuide.hint, style = MaterialTheme.typography.bodySmall)
            OutlinedButton(onClick = { onOpenAutoStart() }) { Text("自启动管理") }
            OutlinedButton(onClick = { onOpenBattery() }) { Text("忽略电池优化") }
            OutlinedButton(onClick = { onOpenAppDetails() }) { Text("应用详情") }
        }
    }
}

/** One forward rule with its forwarded / failed counts, enable switch, edit and delete. */
@Composable
fun SmsRuleCard(
    rule: SmsForwardRule,
    forwardedCount: Int,
    failedCount: Int,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onToggle: (Boolean) -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(rule.name ?: rule.webhookUrl, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                Switch(checked = rule.enabled, onCheckedChange = onToggle)
                IconButton(onClick = onEdit, content = SmsEditIconLambda.INSTANCE)
                IconButton(onClick = onDelete, content = SmsDeleteIconLambda.INSTANCE)
            }
            Text("发件人：" + rule.senderFilter.ifBlank { "全部" })
            Text("SIM：" + (rule.subscriptionId?.toString() ?: "全部"))
            Text(rule.webhookUrl, style = MaterialTheme.typography.bodySmall)
            Text("已转发 $forwardedCount · 失败 $failedCount", style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** Text of a SIM picker item. */
fun OptionTextLambda(option: SimOption, kind: Int): @Composable () -> Unit = { Text(option.label) }

object SmsEndpointLambdas {
    val fabContent: @Composable () -> Unit = { Icon(Icons.Default.Add, contentDescription = "添加规则") }
}

object SmsEndpointDialogStrings {
    val saveButtonContent: @Composable RowScope.() -> Unit = { Text("保存") }
}

object SmsEndpointDialogSingletons {
    val labelContent: @Composable () -> Unit = { Text("SIM 卡") }
}

object SmsEndpointScreenSingletons {
    val dialogButtonContent: @Composable RowScope.() -> Unit = { Text("删除") }
}
