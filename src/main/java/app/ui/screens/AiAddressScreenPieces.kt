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
import app.dao.AppDaoSet
import app.dao.TransmissionAddressDao
import app.navigation.show
import app.ui.recording.SpeakerButton
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import kotlinx.coroutines.CoroutineScope

// The compiled form of the AI-assistant address screen (and its neighbours) under the names its
// files call: text and icon holders, adapters onto the readable screen's pieces.

typealias DialogIcons = app.util.DialogIcons
typealias AddressFormatter = app.util.AddressFormatter
typealias SelectAddressAction = SetAddressStateAction

object AiAssistantStrings {
    val title: @Composable () -> Unit = { Text("AI助理地址") }
    val fabIcon: @Composable () -> Unit = { Icon(Icons.Default.Add, "添加") }
    val actionIcon: @Composable () -> Unit = { Icon(Icons.Default.Add, "从远端添加") }
    val dismissButtonContent: @Composable RowScope.() -> Unit = { Text("取消") }
}

object AiScreenStrings {
    val dismissButtonContent: @Composable RowScope.() -> Unit = { Text("取消") }
    val secondDismissButtonContent: @Composable RowScope.() -> Unit = { Text("取消") }
}

object ClearIconContent {
    val dismissButtonContent: @Composable RowScope.() -> Unit = { Text("取消") }
}

object AddressActions {
    val pickerButtonIcon: @Composable () -> Unit = { Icon(Icons.Default.ArrowDropDown, "选择传声筒地址") }
}

@Composable
fun AddressEmptyState(modifier: Modifier) = AIAssistantAddressEmptyState(modifier)

/** A 传声筒 address row: tap selects it (marked), with edit and delete. */
@Composable
fun AddressItem(address: TransmissionAddress, isSelected: Boolean, onSelect: () -> Unit, onEdit: () -> Unit, onDelete: () -> Unit) {
    Card(Modifier.fillMaxWidth().clickable(onClick = onSelect)) {
        if (isSelected) AiAddressSelectedIcon()
        AddressCardContent2(address, onEdit, onDelete, {}, {})(this)
    }
}

/** ImportAddressDialogContent's argument names for the list. */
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
    override fun dispose() = entry.lifecycle.removeObserver(observer)
}
