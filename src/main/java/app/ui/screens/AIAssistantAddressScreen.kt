/*
 * Renders the AI assistant address screen, backed by two DAOs from AppDatabase and the
 * SharedPreferences file app_settings. The local address Flow drives either a card list or an
 * empty state. The remote address Flow feeds the add/edit dialog and a picker dialog. Three
 * dialogs are driven by remembered state: add/edit, remote picker and delete confirmation. Each
 * writes through the DAO in a coroutine launched from the composition scope. Setting a default, or
 * adding the first address by hand, also stores that address's url and name under the gemini_url
 * and gemini_key keys.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.rememberCoroutineScope
import androidx.core.content.edit
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress
import com.peldetra.meetingtranscription.data.db.AppDatabase
import kotlinx.coroutines.launch

/**
 * AI助理屏幕
 */
@Composable
fun AIAssistantAddressScreen(
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Wrapped in remember so the DAO lookups are not repeated on every recomposition.
    val localDao = remember { AppDatabase.getDatabase(context).aiAssistantAddressDao() }
    val remoteDao = remember { AppDatabase.getDatabase(context).transmissionAddressDao() }
    val prefs = remember { context.getSharedPreferences("app_settings", Context.MODE_PRIVATE) }

    // 从数据库读取地址列表
    val addresses by remember { localDao.getAllAddresses() }.collectAsState(initial = emptyList())
    // Remembering each Flow keeps the same instance across recompositions, so collectAsState does
    // not restart collection. Both lists read as empty until the first emission arrives.
    val remoteAddresses by remember { remoteDao.observeAddresses() }.collectAsState(initial = emptyList())

    var showEditDialog by remember { mutableStateOf(false) }
    // A non-null value opens the shared dialog in edit mode. showEditDialog alone opens it with no
    // address, which is add mode.
    var editingAddress by remember { mutableStateOf<AIAssistantAddress?>(null) }
    // Holds the row waiting for delete confirmation; while it is non-null the AlertDialog below is
    // shown.
    var deletingAddress by remember { mutableStateOf<AIAssistantAddress?>(null) }
    var showRemotePickerDialog by remember { mutableStateOf(false) }

    // The screen has two Add entry points: the top bar icon opens the remote picker, and the
    // floating button opens a blank add dialog.
    Scaffold(
        topBar = {
            TopBar(
                title = "AI助理地址",
                onBack = onBack,
                actions = {
                    IconButton(onClick = {
                        showRemotePickerDialog = true
                    }) {
                        // Fully qualified Material3 Icon; tapping it only sets
                        // showRemotePickerDialog.
                        androidx.compose.material3.Icon(Icons.Default.Add, "从远端添加")
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(SnackBarUtil.host) },
        floatingActionButton = {
            FloatingActionButton(onClick = {
                showEditDialog = true
            }) {
                // Only showEditDialog is set here and editingAddress stays null, so the dialog
                // saves a new row rather than updating one.
                androidx.compose.material3.Icon(Icons.Default.Add, "添加")
            }
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The empty state also shows briefly before the first database emission, because the
            // collected list starts empty.
            if (addresses.isEmpty()) {
                AIAssistantAddressEmptyState(modifier = Modifier.fillMaxSize())
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = androidx.compose.foundation.layout.PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Keying by id lets Compose keep each card's composition tied to its row when
                    // rows are inserted or deleted.
                    items(
                        items = addresses,
                        key = { it.id }
                    ) { address ->
                        AIAssistantAddressCard(
                            address = address,
                            onEditClick = { editingAddress = address },
                            onDeleteClick = { deletingAddress = address },
                            onSetDefaultClick = {
                                scope.launch {
                                    // 保存到SharedPreferences
                                    prefs.edit {
                                        // The preferences hold the default's url and name; the
                                        // rows' isDefault flags follow below, as on the first add.
                                        putString("gemini_url", address.url)
                                            .putString("gemini_key", address.name)
                                    }
                                    // Preferences are written first; the row flags are then
                                    // updated by id in the same coroutine.
                                    localDao.setDefaultAIAssistantAddress(address.id)
                                    SnackBarUtil.showSuccess("已设为默认地址")
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    // 添加/编辑地址对话框
    if (showEditDialog || editingAddress != null) {
        // Receives editingAddress (null when adding) and the remote list; onSave gets the entered
        // name and url.
        AddAIAssistantAddressDialog(
            address = editingAddress,
            remoteAddresses = remoteAddresses,
            onDismiss = {
                showEditDialog = false
                editingAddress = null
            },
            onSave = { name, url ->
                scope.launch {
                    val updated = editingAddress != null
                    if (editingAddress != null) {
                        // 编辑
                        localDao.update(
                            editingAddress!!.copy(
                                name = name,
                                url = url
                            )
                        )
                    } else {
                        // 添加：检查是否是第一个地址
                        val count = localDao.getAddressCount()
                        // Example: an empty table gives count 0, so the row is flagged default and
                        // the preferences are written. With 2 rows, count is 2 and the preferences
                        // are left unchanged.
                        val isDefault = (count == 0)

                        if (isDefault) {
                            // 第一个地址自动设为默认
                            prefs.edit {
                                putString("gemini_url", url)
                                    .putString("gemini_key", name)  // 用name代表账号
                            }
                        }

                        // The new row carries the same isDefault value that decided the preference
                        // write above.
                        localDao.insert(
                            AIAssistantAddress(
                                name = name,
                                url = url,
                                isDefault = isDefault
                            )
                        )
                    }
                    // Reset only after the DAO call returns, so the dialog stays visible while the
                    // write runs.
                    showEditDialog = false
                    editingAddress = null
                    SnackBarUtil.showSuccess(if (updated) "已更新" else "已添加")
                }
            }
        )
    }

    // 从远端数据添加地址对话框
    if (showRemotePickerDialog) {
        // Rebuilt from the current local snapshot on each recomposition while the picker is open.
        val existingUrls = addresses.map { it.url }.toSet()
        RemoteAddressPickerDialog(
            remoteAddresses = remoteAddresses,
            existingUrls = existingUrls,
            onDismiss = { showRemotePickerDialog = false },
            onSelect = { remote ->
                scope.launch {
                    // Decided from the collected snapshot rather than a DB count. Example: with no
                    // saved rows, the first pick is inserted as default.
                    val isDefault = addresses.isEmpty()
                    localDao.insert(
                        AIAssistantAddress(
                            name = remote.name,
                            url = remote.url,
                            isDefault = isDefault
                        )
                    )
                    showRemotePickerDialog = false
                    // remote.name can be null, in which case the url is shown instead.
                    SnackBarUtil.showSuccess("已添加：${remote.name ?: remote.url}")
                }
            }
        )
    }

    // 删除确认对话框
    val addressToDelete = deletingAddress
    // The local val allows a smart cast of the delegated state. The coroutine also deletes this
    // captured row even after deletingAddress is cleared.
    if (addressToDelete != null) {
        AlertDialog(
            onDismissRequest = { deletingAddress = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        scope.launch {
                            // The dialog closes only after the delete returns, because the state
                            // is cleared afterwards.
                            localDao.delete(addressToDelete)
                            deletingAddress = null
                            SnackBarUtil.showSuccess("已删除")
                        }
                    }
                ) {
                    Text("删除")
                }
            },
            title = { Text("确认删除") },
            text = { Text("确定要删除地址\"${addressToDelete.name}\"吗？") },
            dismissButton = {
                TextButton(onClick = { deletingAddress = null }) {
                    Text("取消")
                }
            }
        )
    }
}
