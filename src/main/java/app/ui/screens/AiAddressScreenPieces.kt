package app.ui.screens

import android.content.SharedPreferences
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.lifecycle.LifecycleObserver
import androidx.navigation.NavBackStackEntry
import app.calsaro.AddDeviceLambda
import app.calsaro.CalsaRoConnector
import app.dao.AppDaoSet
import app.dao.TransmissionAddressDao
import app.navigation.show
import app.ui.recording.SpeakerButton
import app.util.AppUtils
import com.peldetra.meetingtranscription.data.db.LlmModel
import com.peldetra.meetingtranscription.data.db.SpeechModel
import repositories.LlmModelRepository
import repositories.SpeechModelRepository
import kotlinx.coroutines.flow.first
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import kotlinx.coroutines.CoroutineScope

// The compiled form of the AI-assistant address screen (and its neighbours) under the names its
// files call: text and icon holders, adapters onto the readable screen's pieces.

typealias DialogIcons = app.util.DialogIcons
/**
 * These aliases let code in this package use the app.util objects under the short names its
 * callers use.
 */
typealias AddressFormatter = app.util.AddressFormatter
typealias SelectAddressAction = SetAddressStateAction

/**
 * Each property is one lambda, built once when the object initialises. Passing the same instance
 * keeps the button and icon slots stable across recompositions.
 */
object AiAssistantStrings {
    val title: @Composable () -> Unit = { Text("AI助理地址") }
    val fabIcon: @Composable () -> Unit = { Icon(Icons.Default.Add, "添加") }
    val actionIcon: @Composable () -> Unit = { Icon(Icons.Default.Add, "从远端添加") }
    val dismissButtonContent: @Composable RowScope.() -> Unit = { Text("取消") }
}

object AiScreenStrings {
    /**
     * An empty action slot, so no action icons are shown.
     */
    val actions: @Composable RowScope.() -> Unit = {}
    val dismissButtonContent: @Composable RowScope.() -> Unit = { Text("取消") }
    val secondDismissButtonContent: @Composable RowScope.() -> Unit = { Text("取消") }
}

object ClearIconContent {
    val dismissButtonContent: @Composable RowScope.() -> Unit = { Text("取消") }
}

object AddressActions {
    val pickerButtonIcon: @Composable () -> Unit = { Icon(Icons.Default.ArrowDropDown, "选择传声筒地址") }
}

/**
 * Delegates to AIAssistantAddressEmptyState unchanged.
 */
@Composable
fun AddressEmptyState(modifier: Modifier) = AIAssistantAddressEmptyState(modifier)

/** A 传声筒 address row: tap selects it (marked), with edit and delete. */
@Composable
fun AddressItem(address: TransmissionAddress, isSelected: Boolean, onSelect: () -> Unit, onEdit: () -> Unit, onDelete: () -> Unit) {
    // A tap anywhere on the card selects it. Taps on the icon buttons inside go to their own
    // callbacks instead.
    Card(Modifier.fillMaxWidth().clickable(onClick = onSelect)) {
        // The marker is drawn above the card body only for the selected row.
        if (isSelected) AiAddressSelectedIcon()
        // Up and down are no-ops here, so those two buttons do nothing in this list.
        AddressCardContent(address, onEdit, onDelete, {}, {})(this)
    }
}

/** ImportAddressDialogContent's argument names for the list (the unused modifier only tells the overloads apart). */
@Composable
fun ColumnScope.AddressListContent(
    addresses: List<TransmissionAddress>, existingAddresses: Set<String>, selectedAddress: MutableState<TransmissionAddress?>, modifier: Modifier = Modifier,
) = AddressListContent(addresses, existingAddresses, selectedAddress)

/** SaveItemAction's form of the AI-address save: a launch block; the DAO set comes from the given DAO's database. */
@Suppress("UNCHECKED_CAST")
fun SaveAddressLauncher(
    name: String, url: String, setDefault: Boolean, dao: TransmissionAddressDao, sp: SharedPreferences, savedAddress: MutableState<Boolean>, saveLoading: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
    SaveAddressLauncher(name, url, setDefault, dao.database.aiAssistantAddressDao() as AppDaoSet, sp, savedAddress as MutableState<AIAssistantAddress?>, saveLoading)
}

/** SaveItemAction's form of the 传声筒 save: a launch block; the DAO comes from the given set's database. */
@Suppress("UNCHECKED_CAST")
fun ResetAddressStateJob(
    name: String, url: String, isDefault: Boolean, dao: AppDaoSet, sp: SharedPreferences, addressState: MutableState<Boolean>, loadingState: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
    ResetAddressStateJob(name, url, isDefault, dao.database.transmissionAddressDao(), sp, addressState as MutableState<TransmissionAddress?>, loadingState)
}

/** SpeakerButton as compiled callers call it, with the Composer they hold. */
fun SpeakerButton(modifier: Modifier?, onSpeakerClick: () -> Unit, isSpeakerOn: Boolean, composer: Composer, changed: Int) =
    composer.show { SpeakerButton(modifier ?: Modifier, onSpeakerClick, isSpeakerOn) }

/** Removes a back-stack entry's lifecycle observer when the effect leaves. */
class BackStackDisposable(val kind: Int, private val entry: NavBackStackEntry, private val observer: LifecycleObserver) : DisposableEffectResult {
    /**
     * Removing the observer on dispose stops the entry's lifecycle from calling it after the
     * effect has left composition.
     */
    override fun dispose() = entry.lifecycle.removeObserver(observer)
}

/** The AI-assistant address dialog's check: an http(s) URL with a host. */
fun AppUtils.isValidAddress(url: String): Boolean = AddressFormatter.isValidUrl(url)

internal typealias ButtonClickLambda = ActionHandlerLambda
typealias AIAssistantAddressSaveCallback = (String, String, Boolean) -> Unit
typealias CalsaRoDetailHandler = ResetCallback

/**
 * These holders share one instance each of the same "删除" and "保存" button contents.
 */
object AIAssistantAddressScreenSingletons {
    val dialogButtonContent: @Composable RowScope.() -> Unit = { Text("删除") }
}

object AddEditAIAssistantAddressDialogSingletons {
    val confirmButtonContent: @Composable RowScope.() -> Unit = { Text("保存") }
}

object AddEditAddressDialogSingletons {
    val confirmButtonContent: @Composable RowScope.() -> Unit = { Text("保存") }
}

object TransmissionAddressScreenSingletons {
    val dialogButtonContent: @Composable RowScope.() -> Unit = { Text("删除") }
}

/** The 传声筒 dialog's confirm: hands on name, URL and remark, trimmed. */
fun ButtonClickLambda(onConfirm: (String, String, String) -> Unit, address: MutableState<String>, nameState: MutableState<String>, remarkState: MutableState<String>): () -> Unit =
    { onConfirm(nameState.value.trim(), address.value.trim(), remarkState.value.trim()) }

/** ButtonClickLambda kinds 7 and 8: delete the model, then clear the pending state. */
@Suppress("UNCHECKED_CAST")
internal suspend fun SpeechModelActionCoroutine(repository: SpeechModelRepository, model: SpeechModel, pending: MutableState<*>) =
    app.ui.model.SpeechModelActionCoroutine(repository, model, pending as MutableState<SpeechModel?>)()

/**
 * The pending state must actually hold an LlmModel?, because the cast is unchecked. The result of
 * the app.ui.model function is invoked straight away.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun LlmModelActionCoroutine(repository: LlmModelRepository, model: LlmModel, pending: MutableState<*>) =
    app.ui.model.LlmModelActionCoroutine(repository, model, pending as MutableState<LlmModel?>)()

/** ButtonClickLambda's pair confirm: connects the stored voice stick with this id (AddDeviceLambda). */
internal suspend fun PairCalsaRoLambda(connector: CalsaRoConnector, deviceId: String) {
    // first() takes a single snapshot of the device list. If no device has exactly this deviceId,
    // nothing happens.
    connector.repository.devices.first().firstOrNull { it.deviceId == deviceId }?.let { AddDeviceLambda(connector, it)() }
}

/** The AI-address confirm (kind 1) with its form states, in ActionHandlerLambda's order. */
internal fun ButtonClickLambda(saveCallback: AIAssistantAddressSaveCallback, address: MutableState<String>, nameState: MutableState<String>, flagState: MutableState<*>, kind: Int): () -> Unit =
    ActionHandlerLambda(kind, saveCallback, address, nameState, flagState)
