package app.calsaro.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.di.AppGraph
import kotlinx.coroutines.launch

/** One stick's page: its fields, interaction mode, connect, set default, rename and delete. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeviceDetailScreen(deviceId: String, onBack: () -> Unit) {
    val repository = AppGraph.repository
    val connector = AppGraph.connectionManager
    // Starts as an empty list, so device is null until the first emission. The page shows its
    // body, but no dialog, until then.
    val devices = repository.observeDevices().collectAsState(initial = emptyList())
    val states = connector.deviceStatesFlow.collectAsState()
    // Matched by the string deviceId, not the row id. After a delete this becomes null on the next
    // emission.
    val device = devices.value.firstOrNull { it.deviceId == deviceId }
    val scope = rememberCoroutineScope()
    val modeDialog = remember { mutableStateOf(false) }
    val renameDialog = remember { mutableStateOf(false) }
    val deleteDialog = remember { mutableStateOf(false) }
    val saving = remember { mutableStateOf(false) }
    // Keyed on the stored mode, so the draft resets whenever the stored value changes. Without a
    // device the draft is "hold_to_talk".
    val mode = remember(device?.interactionMode) { mutableStateOf(device?.interactionMode ?: "hold_to_talk") }
    // Keyed on the stored name, so a saved rename resets the draft to the new value.
    val name = remember(device?.displayName) { mutableStateOf(device?.displayName ?: "") }
    // Runs once per entry into composition. Nothing here unregisters it.
    LaunchedEffect(Unit) { connector.registerCallback() }

    // Drawn even while device is null; the body gets the null and this stick's runtime state, if
    // any.
    Scaffold(
        topBar = { DetailBarContent(onBack) },
    ) { padding ->
        DeviceDetailBody(padding, device, states.value[deviceId], modeDialog, connector, scope, repository, renameDialog, deleteDialog)
    }
    // Every dialog below needs a non-null device. Returning after the Scaffold keeps the page
    // visible while loading or after a delete.
    if (device == null) return
    // The flag is cleared before the save finishes, and saving is set first, so the page can show
    // progress once the dialog is gone.
    if (modeDialog.value) {
        AlertDialog(
            onDismissRequest = ResetFlagAction(modeDialog),
            title = { Text("交互模式") },
            text = { CalsaRoModeContent(mode) },
            confirmButton = {
                TextButton(onClick = {
                    saving.value = true
                    modeDialog.value = false
                    scope.launch { SetInteractionModeAction(device, repository, connector, mode, saving).run() }
                }, content = CalsaRoStrings.saveButtonContent)
            },
            dismissButton = { TextButton(onClick = ResetFlagAction(modeDialog), content = CalsaRoStrings.textButtonContent) },
        )
    }
    // Confirm stays disabled while the name is blank, so an empty or whitespace-only name is never
    // saved.
    if (renameDialog.value) {
        AlertDialog(
            onDismissRequest = ResetFlagAction(renameDialog),
            title = { Text("重命名") },
            text = { OutlinedTextField(value = name.value, onValueChange = { name.value = it }, singleLine = true) },
            confirmButton = {
                TextButton(onClick = {
                    saving.value = true
                    renameDialog.value = false
                    scope.launch { SaveCalsaRoDevice(repository, device, name, saving) }
                }, enabled = name.value.isNotBlank(), content = CalsaRoStrings.saveButtonContent)
            },
            dismissButton = { TextButton(onClick = ResetFlagAction(renameDialog), content = CalsaRoStrings.resetButtonContent) },
        )
    }
    // The dialog closes before the delete starts. Dismissing it sends nothing.
    if (deleteDialog.value) {
        AlertDialog(
            onDismissRequest = ResetFlagAction(deleteDialog),
            title = { Text("删除设备") },
            text = { Text("确定删除 ${device.displayName}？") },
            confirmButton = {
                TextButton(onClick = {
                    deleteDialog.value = false
                    scope.launch {
                        // onBack runs only after the delete has returned. If the scope is
                        // cancelled first, the page does not navigate back.
                        DeleteDeviceTask(repository, device).run()
                        onBack()
                    }
                }, content = CalsaRoStrings.dialogButtonContent)
            },
            dismissButton = { TextButton(onClick = ResetFlagAction(deleteDialog), content = CalsaRoStrings.secondResetButtonContent) },
        )
    }
}
