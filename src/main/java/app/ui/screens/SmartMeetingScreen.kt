package app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import app.address.AddressUtils
import app.dao.TransmissionAddressDao
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import kotlinx.coroutines.launch

/** The 传声筒 address manager (route transmission_address): list, add, edit, copy, delete, reorder. */
@Composable
fun SmartMeetingScreen(onBack: () -> Any) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val dao = remember { AppDatabase.getDatabase(context).transmissionAddressDao() }
    val prefs = remember { context.getSharedPreferences("app_settings", 0) }
    val addresses = remember { dao.observeAddresses() }.collectAsState(emptyList())
    val dialogVisible = remember { mutableStateOf(false) }
    val editing = remember { mutableStateOf<TransmissionAddress?>(null) }
    val pendingDelete = remember { mutableStateOf<TransmissionAddress?>(null) }
    LaunchedEffect(Unit) { ContextLoaderLambda(context, dao)() }

    Scaffold(
        topBar = { TopBarContent({ onBack() }, dialogVisible, 1)(currentComposer, 0) },
        floatingActionButton = { TransmissionFabContent(dialogVisible) },
    ) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            itemsIndexed(addresses.value, key = { _, a -> a.id }) { i, address ->
                val list = addresses.value
                Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
                    AddressCardContent(
                        address,
                        onEdit = { SetAddressStateAction(address, editing, 0)(); dialogVisible.value = true },
                        onDelete = { pendingDelete.value = address },
                        onMoveUp = { scope.launch { swapOrder(dao, list, i, i - 1) } },
                        onMoveDown = { scope.launch { swapOrder(dao, list, i, i + 1) } },
                    )(this)
                }
            }
        }
    }
    if (dialogVisible.value) AddEditAddressDialog(dao, prefs, editing, dialogVisible)
    pendingDelete.value?.let { address ->
        AlertDialog(
            onDismissRequest = { pendingDelete.value = null },
            title = { Text("删除地址") },
            text = { Text("确定删除「${address.name ?: address.url}」吗？") },
            confirmButton = { TextButton(onClick = { scope.launch { DeleteAddressLambda(dao, address, pendingDelete).invoke(this) } }) { Text("删除") } },
            dismissButton = { TextButton(onClick = { pendingDelete.value = null }) { Text("取消") } },
        )
    }
}

/** Moves a row one place in the list order (isDefault, then createTime) by trading createTime. */
private suspend fun swapOrder(dao: TransmissionAddressDao, list: List<TransmissionAddress>, from: Int, to: Int) {
    val a = list.getOrNull(from) ?: return
    val b = list.getOrNull(to) ?: return
    dao.updateTransmissionAddress(a.copy(createTime = b.createTime))
    dao.updateTransmissionAddress(b.copy(createTime = a.createTime))
}

/** Add/edit form; [editing] holds the row being edited (null adds a new one). */
@Composable
fun AddEditAddressDialog(
    dao: TransmissionAddressDao,
    prefs: android.content.SharedPreferences,
    editing: MutableState<TransmissionAddress?>,
    visible: MutableState<Boolean>,
) {
    val scope = rememberCoroutineScope()
    val saving = remember { mutableStateOf(false) }
    val close = { visible.value = false; editing.value = null }
    AddEditAddressDialog(editing.value, close, { a -> SetAddressStateAction(a, editing, 3)() }, saving.value) { name, url, isDefault ->
        saving.value = true
        scope.launch {
            ResetAddressStateJob(name, url, isDefault, dao, prefs, editing, saving)
            visible.value = false
        }
    }
}

/** The form: [address] fills it (null: empty); 保存 hands name, trimmed URL and the default flag to [onSave]. */
@Composable
fun AddEditAddressDialog(
    address: TransmissionAddress?,
    onDismiss: () -> Unit,
    onCopy: ((TransmissionAddress) -> Unit)?,
    saving: Boolean,
    onSave: (String, String, Boolean) -> Unit,
) {
    val name = remember { mutableStateOf("") }
    val url = remember { mutableStateOf("") }
    val isDefault = remember { mutableStateOf(false) }
    LaunchedEffect(address) { TransmissionAddressLoader(address, name, url, isDefault)() }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (address == null) "添加新地址" else "编辑地址") },
        text = {
            Column {
                OutlinedTextField(name.value, { name.value = it }, label = { Text("名称") })
                OutlinedTextField(url.value, { url.value = it }, label = { Text("地址") })
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(isDefault.value, { isDefault.value = it })
                    Text("设为默认")
                }
                if (onCopy != null) address?.takeIf { it.id > 0 }?.let { a ->
                    TextButton(onClick = { onCopy(a) }) { Text("复制为新地址") }
                }
            }
        },
        confirmButton = {
            TextButton(
                enabled = !saving && AddressUtils.isValidAddress(url.value),
                onClick = { onSave(name.value, url.value.trim(), isDefault.value) },
            ) { Text("保存") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}
