/*
 * Builds small Compose pieces for several management screens: dialog action buttons, confirm
 * buttons for the add/edit address dialogs, and the AI assistant top bar. Each dialog button wraps
 * a TextButton. Its click handler comes from a ButtonClickLambda overload, given the scope or
 * connector, the data source, the entity, the dialog's visibility state and a per-screen integer.
 * Its label comes from a shared content object. The confirm buttons read their dialog's text
 * states to decide whether they are enabled, and pass the same states to ButtonClickLambda with
 * the callback.
 */
package app.ui.screens

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.address.AddressUtils
import app.dao.AIAssistantAddressDao
import app.dao.SmsForwardRuleDao
import app.dao.TransmissionAddressDao
import repositories.LlmModelRepository
import repositories.SpeechModelRepository
import app.ui.model.ModelManagementStrings
import app.util.AppUtils
import app.calsaro.CalsaRoConnector
import app.calsaro.ui.CalsaRoStrings
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress
import com.peldetra.meetingtranscription.data.db.LlmModel
import com.peldetra.meetingtranscription.data.db.SmsForwardRule
import com.peldetra.meetingtranscription.data.db.SpeechModel
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import kotlinx.coroutines.CoroutineScope
import transmission.TransmissionPalette

// AI 助理地址对话框中的按钮
@Composable
internal fun AIAssistantAddressDialogButton(
    scope: CoroutineScope,
    dao: AIAssistantAddressDao,
    address: AIAssistantAddress,
    dialogState: MutableState<Boolean>
) {
    // A fresh handler is built on every recomposition here, unlike the confirm buttons, which wrap
    // theirs in remember. The integer differs for each dialog button in this file and is only
    // passed through.
    TextButton(
        onClick = ButtonClickLambda(scope, dao, address, dialogState, 0),
        content = AIAssistantAddressScreenSingletons.dialogButtonContent
    )
}

/**
 * TopAppBar is marked experimental in Material3, which this opt-in acknowledges.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AIAssistantTopBar(
    query: MutableState<String>,
    history: MutableState<String>,
    items: List<*>,
    dimens: TransmissionPalette
) {
    // The title gets the caller's own query and history state holders plus the item list.
    // WindowInsets(0) gives the bar no inset padding of its own, and the actions come from a
    // shared AiScreenStrings value.
    TopAppBar(
        title = { AIAssistantTopBarTitle(query, history, items, dimens) },
        actions = AiScreenStrings.actions,
        windowInsets = WindowInsets(0),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer
        )
    )
}

// 仅当地址非空且格式有效时才可确认
@Composable
internal fun AIAssistantAddressConfirmButton(
    saveCallback: AIAssistantAddressSaveCallback,
    address: MutableState<String>,
    nameState: MutableState<String>,
    remarkState: MutableState<String>
) {
    // remember keyed on saveCallback keeps one handler until a different callback arrives. The
    // isBlank test runs first, so blank text such as three spaces disables the button without the
    // validator being called.
    TextButton(
        onClick = remember(saveCallback) { ButtonClickLambda(saveCallback, address, nameState, remarkState, 1) },
        enabled = !address.value.isBlank() && AppUtils.isValidAddress(address.value),
        content = AddEditAIAssistantAddressDialogSingletons.confirmButtonContent
    )
}

/**
 * Same shape as the AI assistant confirm button, but it takes a plain three-string callback and
 * validates with AddressUtils instead of AppUtils.
 */
@Composable
internal fun AddressConfirmButton(
    onConfirm: (String, String, String) -> Unit,
    address: MutableState<String>,
    nameState: MutableState<String>,
    remarkState: MutableState<String>
) {
    // Because remember is keyed only on onConfirm, a caller that passes a new lambda on each
    // recomposition rebuilds the handler each time.
    TextButton(
        onClick = remember(onConfirm) { ButtonClickLambda(onConfirm, address, nameState, remarkState) },
        enabled = !address.value.isBlank() && AddressUtils.isValidAddress(address.value),
        content = AddEditAddressDialogSingletons.confirmButtonContent
    )
}

@Composable
internal fun SmsForwardRuleDialogButton(
    scope: CoroutineScope,
    dao: SmsForwardRuleDao,
    rule: SmsForwardRule,
    dialogState: MutableState<Boolean>
) {
    // Passes integer 4 with the rule DAO and rule; the handler is rebuilt on each recomposition.
    TextButton(
        onClick = ButtonClickLambda(scope, dao, rule, dialogState, 4),
        content = SmsEndpointScreenSingletons.dialogButtonContent
    )
}

@Composable
internal fun TransmissionAddressDialogButton(
    scope: CoroutineScope,
    dao: TransmissionAddressDao,
    address: TransmissionAddress,
    dialogState: MutableState<Boolean>
) {
    // Passes integer 5 with the transmission address DAO and address.
    TextButton(
        onClick = ButtonClickLambda(scope, dao, address, dialogState, 5),
        content = TransmissionAddressScreenSingletons.dialogButtonContent
    )
}

@Composable
internal fun SpeechModelDialogButton(
    scope: CoroutineScope,
    repository: SpeechModelRepository,
    model: SpeechModel,
    dialogState: MutableState<Boolean>
) {
    // Works through a repository rather than a DAO and passes integer 7.
    TextButton(
        onClick = ButtonClickLambda(scope, repository, model, dialogState, 7),
        content = ModelManagementStrings.speechModelDialogButtonContent
    )
}

@Composable
internal fun LlmModelDialogButton(
    scope: CoroutineScope,
    repository: LlmModelRepository,
    model: LlmModel,
    dialogState: MutableState<Boolean>
) {
    // Mirrors the speech model button with the LLM repository and integer 8.
    TextButton(
        onClick = ButtonClickLambda(scope, repository, model, dialogState, 8),
        content = ModelManagementStrings.llmModelDialogButtonContent
    )
}

@Composable
internal fun CalsaRoDeviceDialogButton(
    connector: CalsaRoConnector,
    device: CalsaRoDevice,
    handler: CalsaRoDetailHandler,
    dialogState: MutableState<Boolean>
) {
    // Takes a connector and a detail handler instead of a scope and data source; the dialog state
    // still comes just before the integer.
    TextButton(
        onClick = ButtonClickLambda(connector, device, handler, dialogState, 9),
        content = CalsaRoStrings.dialogButtonContent
    )
}
