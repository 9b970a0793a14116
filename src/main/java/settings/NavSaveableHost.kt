package settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The agent binding settings dialog of the finance and OPC chats. */
object NavSaveableHost {
    @Composable
    fun showBindingSettings(
        agentName: String,
        bindStatus: Any,
        connectionStatus: Any,
        agentId: String? = null,
        agentDisplayName: String? = null,
        endpointHost: String? = null,
        bindTimestamp: Long? = null,
        port: Int? = null,
        deviceId: String? = null,
        host: String? = null,
        boundAt: Long? = null,
        onDismiss: () -> Unit,
        onRebind: () -> Unit,
        onWriteLongTermMemory: (() -> Unit)? = null,
        onWriteTodayMemory: (() -> Unit)? = null,
        onTestConnection: (() -> Unit)? = null,
        onDisconnect: (() -> Unit)? = null,
        onReconnect: (() -> Unit)? = null,
        onUnbind: (() -> Unit)? = null,
    ) {
        // bindTimestamp wins over boundAt, and a missing or non-positive value shows as "-", e.g.
        // 0 gives "-".
        val time = (bindTimestamp ?: boundAt)?.takeIf { it > 0 }
            ?.let { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(it)) } ?: "-"
        // The only confirm button calls onDismiss, the same as dismissing the dialog.
        AlertDialog(onDismissRequest = onDismiss, confirmButton = { TextButton(onClick = onDismiss) { Text("关闭") } }, title = { Text("绑定设置") }, text = {
            Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
                Text(agentName)
                // Both statuses are shown through toString, so any type can be passed.
                Text("绑定状态：$bindStatus / $connectionStatus")
                // The display name is appended as " (name)" only when present.
                agentId?.let { Text("智能体：$it${agentDisplayName?.let { n -> " ($n)" } ?: ""}") }
                deviceId?.let { Text("设备：$it") }
                // endpointHost is preferred over host, and the port is added only when positive,
                // e.g. host h with port 8080 gives h:8080, and with port 0 just h.
                Text("地址：${endpointHost ?: host ?: "-"}${port?.takeIf { it > 0 }?.let { ":$it" } ?: ""}")
                Text("绑定时间：$time")
                HorizontalDivider(Modifier.padding(vertical = 8.dp))
                // Optional actions appear only when their callback is given, while rebind is
                // always offered.
                onTestConnection?.let { TextButton(onClick = it) { Text("测试连接") } }
                onReconnect?.let { TextButton(onClick = it) { Text("重新连接") } }
                TextButton(onClick = onRebind) { Text("重新绑定") }
                onWriteLongTermMemory?.let { TextButton(onClick = it) { Text("写入长期记忆") } }
                onWriteTodayMemory?.let { TextButton(onClick = it) { Text("写入今日记忆") } }
                onDisconnect?.let { TextButton(onClick = it) { Text("断开连接") } }
                onUnbind?.let { TextButton(onClick = it) { Text("解除绑定") } }
            }
        })
    }
}
