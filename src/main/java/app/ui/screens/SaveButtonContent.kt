package app.ui.screens

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

/**
 * Confirm button of the add/edit SMS endpoint dialog.
 * 添加/编辑短信端点对话框的确认按钮。
 * @property owner Callback that receives the form values.
 * @property owner 接收表单值的回调。
 * @property enabled Whether the button is enabled.
 * @property enabled 按钮是否可用。
 */
class SaveButtonContent(
    val owner: SaveCallback,
    val enabled: Boolean,
    val ruleNameState: MutableState<String>,
    val senderFilterState: MutableState<String>,
    val subscriptionIdState: MutableState<Int?>,
    val webhookUrlState: MutableState<String>,
    val webhookKeyState: MutableState<String>,
    val enabledState: MutableState<Boolean>,
) : @Composable (Composer, Int) -> Unit {

    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1855375160, changed, -1,
                    "com.peldetra.meetingtranscription.ui.screens.AddEditSmsEndpointDialog.<anonymous> (AddEditSmsEndpointDialog.kt:248)"
                )
            }
            // 回调变化时重新创建点击处理
            composer.startReplaceableGroup(951162273)
            // A new owner instance forces a new handler, otherwise the remembered handler would
            // keep calling the old callback.
            val ownerChanged = composer.changedInstance(owner)
            var smsCallback = composer.rememberedValue()
            if (ownerChanged || smsCallback === Composer.Empty) {
                // The six states are passed in the order the handler reads them: name, sender filter,
                // SIM subscription id, webhook URL, API key, enabled.
                smsCallback = ActionClickHandler(owner, ruleNameState, senderFilterState, subscriptionIdState, webhookUrlState, webhookKeyState, enabledState)
                composer.updateRememberedValue(smsCallback)
            }
            composer.endReplaceableGroup()
            // Enablement comes from the caller; the handler itself does not validate the fields.
            Button(
                onClick = smsCallback as () -> Unit,
                enabled = enabled,
                content = SmsEndpointDialogStrings.saveButtonContent
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
