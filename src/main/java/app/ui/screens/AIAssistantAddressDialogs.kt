package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.MutableState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.RowScope
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress
import com.peldetra.meetingtranscription.data.db.TransmissionAddress

/** Success messages of the address screens, shown by the screen's snackbar host. */
object SnackBarUtil {
    /**
     * One host for the whole process, held by the object. Messages sent to it queue and show one
     * at a time.
     */
    val host = SnackbarHostState()

    /**
     * showSnackbar suspends until the snackbar is dismissed or times out, so the calling coroutine
     * waits that long.
     */
    suspend fun showSuccess(message: String) {
        host.showSnackbar(message)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(title: String, onBack: () -> Unit, actions: @Composable RowScope.() -> Unit = {}) {
    // actions defaults to empty, so the bar shows only the title and the back icon.
    TopAppBar(
        title = { Text(title) },
        navigationIcon = { IconButton(onClick = onBack) { AiAddressBackIcon.INSTANCE() } },
        actions = actions,
    )
}

/** Add (address null) or edit an AI-assistant address: name and URL. */
@Suppress("UNCHECKED_CAST")
@Composable
fun AddAIAssistantAddressDialog(
    address: AIAssistantAddress?,
    remoteAddresses: List<TransmissionAddress>,
    onDismiss: () -> Unit,
    onSave: (String, String) -> Unit,
) {
    // Keyed on address, so opening the dialog for another address re-seeds both fields. A null
    // address or a null field starts blank.
    val name = remember(address) { mutableStateOf(address?.name.orEmpty()) }
    val url = remember(address) { mutableStateOf(address?.url.orEmpty()) }
    // The picker starts closed and is reset only when the dialog leaves composition.
    val pickerOpen = remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (address == null) "添加地址" else "编辑地址") },
        text = {
            Column {
                // A 传声筒 address fills the URL (its host) and a blank name (ButtonClickLambda kind 2).
                if (remoteAddresses.isNotEmpty()) Box {
                    Card { AddressPickerCardContent(remoteAddresses, pickerOpen as MutableState<Int>)(this) }
                    // Dismissing the menu just closes it. The items write into url and name.
                    DropdownMenu(pickerOpen.value, { pickerOpen.value = false }) { addressDialogItems(remoteAddresses, url, name, pickerOpen) }
                }
                // singleLine keeps Enter from adding a newline to the name or the URL.
                OutlinedTextField(name.value, { name.value = it }, label = { Text("名称") }, singleLine = true)
                OutlinedTextField(url.value, { url.value = it }, label = { Text("地址") }, singleLine = true)
            }
        },
        // Enabled for a valid http(s) URL; the default flag is not part of this dialog.
        confirmButton = { AIAssistantAddressConfirmButton({ n, u, _ -> onSave(n, u) }, url, name, remember { mutableStateOf(false) } as MutableState<String>) },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}

/** Picks a 传声筒 address to import (ImportAddressDialogContent); it is added under its host URL. */
@Composable
fun RemoteAddressPickerDialog(
    remoteAddresses: List<TransmissionAddress>,
    existingUrls: Set<String>,
    onDismiss: () -> Unit,
    onSelect: (TransmissionAddress) -> Unit,
) {
    // Nothing is picked at first, so the import button stays disabled until a row is chosen.
    val selected = remember { mutableStateOf<TransmissionAddress?>(null) }
    // The confirm only calls onSelect, so closing the dialog is left to whoever handles onSelect.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("从传声筒地址选择") },
        text = { ImportAddressDialogContent(remoteAddresses, existingUrls, selected) },
        confirmButton = {
            TextButton(onClick = { selected.value?.let { onSelect(it.copy(url = AddressFormatter.formatUrl(it.url))) } }, enabled = selected.value != null) { Text("导入") }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = AiScreenStrings.secondDismissButtonContent) },
    )
}
