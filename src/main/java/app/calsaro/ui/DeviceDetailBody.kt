/*
 * Renders the device detail body: a centred notice when the device is null, otherwise a column of
 * label/value rows, an interaction-mode row and action buttons. Name, id, hardware, firmware and
 * mode come from the stored device record, while connection state and last error come from the
 * runtime info, which may itself be null. The mode row and the last two buttons only set
 * MutableState flags owned by the caller, which is left to show the matching dialogs. The first
 * two buttons hand their work to DeviceActionLambda and DeviceActionHandler.
 */
package app.calsaro.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.calsaro.CalsaRoConnector
import app.calsaro.CalsaRoRepository
import app.calsaro.CalsaRoRuntimeInfo
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import kotlinx.coroutines.CoroutineScope

@Composable
/**
 * 详情页主体。
 */
fun DeviceDetailBody(
    padding: PaddingValues,
    device: CalsaRoDevice?,
    connection: CalsaRoRuntimeInfo?,
    modeDialogState: MutableState<Boolean>,
    connector: CalsaRoConnector,
    scope: CoroutineScope,
    repository: CalsaRoRepository,
    resetConfirmState: MutableState<Boolean>,
    resetDoneState: MutableState<Boolean>,
) {
    val currentDevice = device
    if (currentDevice == null) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.Center,
        ) {
            Text("设备不存在")
        }
    } else {
        // 只有设备存在时，才能安全读取面板上的各项信息。
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            DetailRow(label = "名称", value = currentDevice.displayName)
            // The shown id is prefixed, so a deviceId of 42 displays as "VS-42".
            DetailRow(label = "Device ID", value = "VS-${currentDevice.deviceId}")
            // A null hardware or firmware value shows the "未知" placeholder, so the row is never
            // blank.
            DetailRow(label = "硬件", value = currentDevice.hardware ?: "未知")
            DetailRow(label = "固件", value = currentDevice.firmwareVersion ?: "未知")
            // 连接状态和最近错误来自运行时连接信息，而不是设备记录。
            DetailRow(label = "连接状态", value = connectionLabel(connection?.connectionState))
            // The error row is added only when both the connection and its lastError are non-null,
            // so a missing connection shows no error row at all.
            connection?.lastError?.let { error ->
                DetailRow(label = "最近错误", value = error)
            }
            // Known mode codes map to display labels, so "hold_to_talk" shows as "长按模式", while any
            // other stored code is shown unchanged. Tapping the row only raises the mode dialog
            // flag.
            InteractionModeRow(
                when (currentDevice.interactionMode) {
                    "click_to_talk" -> "点按模式"
                    "hold_to_talk" -> "长按模式"
                    else -> currentDevice.interactionMode
                },
                onClick = { modeDialogState.value = true },
            )
            // 第二个按钮只对非默认设备显示。
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The click handler is a new DeviceActionLambda built from the connector and the
                // current device each time this body composes.
                Button(
                    onClick = DeviceActionLambda(connector, currentDevice),
                    content = CalsaRoStrings.firstButtonLabel,
                )
                if (!currentDevice.isDefault) {
                    OutlinedButton(
                        onClick = DeviceActionHandler(
                            scope = scope,
                            repository = repository,
                            device = currentDevice,
                        ),
                        content = CalsaRoStrings.secondButtonLabel,
                    )
                }
            }
            // The reset button and the error-coloured button only set flags, so any confirmation
            // or follow-up happens where the caller observes these states.
            OutlinedButton(
                onClick = { resetConfirmState.value = true },
                content = CalsaRoStrings.thirdButtonLabel,
            )
            TextButton(
                onClick = { resetDoneState.value = true },
                colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error),
                content = CalsaRoStrings.fourthButtonLabel,
            )
        }
    }
}
