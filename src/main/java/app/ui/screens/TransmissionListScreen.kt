package app.ui.screens

import android.webkit.URLUtil
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import activity.DeviceDataSource
import app.dao.SmsForwardRuleDao
import app.ui.support.CallbackLambda
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.data.db.SmsForwardRule
import kotlinx.coroutines.launch
import sms.OemGuide
import sms.OemSettings
import sms.SimOption
import viewmodel.SmsViewModel

/**
 * Route sms_endpoint: SMS forward rules with their counts, the service switch, the permissions it
 * needs and the keep-alive shortcuts; the FAB adds a rule, a row's icons edit or delete it.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun TransmissionListScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val viewModel: SmsViewModel = viewModel { SmsViewModel(context.applicationContext as android.app.Application) }
    val dao = remember { AppDatabase.getDatabase(context).smsForwardRuleDao() }
    val scope = rememberCoroutineScope()
    val rules = remember(dao) { dao.observeRules() }.collectAsState(emptyList())
    val stats = remember { mutableStateOf<Map<Long, Pair<Int, Int>>>(emptyMap()) }
    LaunchedEffect(dao) { dao.observeStats().collect { stats.value = it.toMap() } }
    val guideShown = remember { mutableStateOf(true) }
    val editRule = remember { mutableStateOf<SmsForwardRule?>(null) }
    val deleteRule = remember { mutableStateOf<SmsForwardRule?>(null) }
    val adding = remember { mutableStateOf(false) }
    val oemGuide = remember { OemGuide(OemSettings.currentOem()) }
    DisposableEffect(viewModel) { CallbackLambda(1, viewModel, DeviceDataSource(context)).invoke(this) as DisposableEffectResult }
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        CallbackLambda(2, viewModel, { _: Map<*, *> -> Unit }) as (Map<String, Boolean>) -> Unit,
    )
    Scaffold(
        topBar = {
            Column {
                TopAppBar(
                    title = { Text("短信端") },
                    navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回") } },
                )
                SmsPermissionItems(viewModel.items) { permissionLauncher.launch(arrayOf(it.permission)) }
            }
        },
        floatingActionButton = { FabContent(adding)() },
        content = { SmsEndpointContent(
            viewModel, oemGuide, guideShown.let { it as MutableState<Any> }, context, rules, stats.let { it as MutableState<Any> },
            editRule.let { it as MutableState<Any> }, deleteRule.let { it as MutableState<Any> }, scope, dao,
        )(it) },
    )
    if (adding.value || editRule.value != null) {
        val existing = editRule.value
        SmsForwardRuleScreen(existing, { adding.value = false; editRule.value = null }) { name, sender, subscriptionId, url, apiKey, enabled ->
            adding.value = false
            editRule.value = null
            scope.launch { saveSmsRule(dao, existing, name, sender, subscriptionId, url, apiKey, enabled) }
        }
    }
    deleteRule.value?.let { rule ->
        AlertDialog(
            onDismissRequest = { deleteRule.value = null },
            title = { Text("删除规则") },
            text = { Text("确定删除「${rule.name ?: rule.webhookUrl}」？它的转发记录也会删除。") },
            confirmButton = {
                TextButton(onClick = { scope.launch { AddSmsRuleLambda(dao, rule, deleteRule) } }, content = SmsEndpointScreenSingletons.dialogButtonContent)
            },
            dismissButton = { TextButton(onClick = { deleteRule.value = null }) { Text("取消") } },
        )
    }
}

/** Inserts a new rule or updates the edited one (same id and createTime); a blank name is stored as none. */
suspend fun saveSmsRule(
    dao: SmsForwardRuleDao, existing: SmsForwardRule?, name: String, senderFilter: String,
    subscriptionId: Int?, webhookUrl: String, apiKey: String, enabled: Boolean,
) {
    val now = System.currentTimeMillis()
    val ruleName = name.ifBlank { null }
    if (existing == null) {
        dao.insert(SmsForwardRule(0, ruleName, senderFilter, subscriptionId, webhookUrl, apiKey, enabled, now, now))
    } else {
        dao.update(existing.copy(name = ruleName, senderFilter = senderFilter, subscriptionId = subscriptionId,
            webhookUrl = webhookUrl, apiKey = apiKey, enabled = enabled, updateTime = now))
    }
}

/** Add / edit dialog of an SMS rule; saving needs an http(s) webhook URL. */
@Composable
fun SmsForwardRuleScreen(rule: SmsForwardRule?, onDismiss: () -> Unit, onSave: SaveCallback) {
    val context = LocalContext.current
    val name = remember { mutableStateOf("") }
    val senderFilter = remember { mutableStateOf("") }
    val subscriptionId = remember { mutableStateOf<Int?>(null) }
    val webhookUrl = remember { mutableStateOf("") }
    val enabled = remember { mutableStateOf(true) }
    val apiKey = remember { mutableStateOf("") }
    LaunchedEffect(rule) { LoadSmsRuleJob(rule, name, senderFilter, subscriptionId, webhookUrl, enabled, apiKey) }
    val options = remember { listOf(SimOption(null, "全部 SIM 卡")) + DeviceDataSource(context).simOptions() }
    val menuExpanded = remember { mutableStateOf(false) }
    val simLabel = options.firstOrNull { it.subscriptionId == subscriptionId.value }?.label ?: "SIM ${subscriptionId.value}"
    val url = webhookUrl.value.trim()
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (rule == null) "添加短信端规则" else "编辑短信端规则") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(name.value, { name.value = it }, label = { Text("名称") })
                OutlinedTextField(senderFilter.value, { senderFilter.value = it }, label = { Text("发件人过滤（留空为全部）") })
                ExposedDropdownMenuBox(menuExpanded.value, { menuExpanded.value = it },
                    content = { DropdownMenuBoxLambda(simLabel, menuExpanded, options, subscriptionId)(this) })
                OutlinedTextField(webhookUrl.value, { webhookUrl.value = it }, label = { Text("Webhook URL") })
                OutlinedTextField(apiKey.value, { apiKey.value = it }, label = { Text("API Key") })
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("启用", Modifier.weight(1f))
                    Switch(enabled.value, { enabled.value = it })
                }
            }
        },
        confirmButton = {
            SaveButtonContent(onSave, URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url),
                name, senderFilter, subscriptionId, webhookUrl, apiKey, enabled)(currentComposer, 0)
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}
