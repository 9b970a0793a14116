package app.ui.screens

import android.content.SharedPreferences
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.dao.TransmissionAddressDao
import com.peldetra.meetingtranscription.data.db.LlmModel
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import transmission.TransmissionPalette

// The AI tab's model picker (AiAssistantRowContent, DropdownMenuContent) and the address menus'
// pieces under the names their files call.

/** The AI tab's models are the configured text models. */
typealias AIModel = LlmModel

/** The scan button's scanning flag. */
typealias ConnectorUi = Boolean

/** "provider/model", the picker's label. */
fun AIModel.providerPath(): String = "$displayName/$model"

/**
 * Shows the picker's label in the palette's primary text colour. For example, displayName "A" and
 * model "b" show as "A/b".
 */
@Composable
fun AssistantSummaryContent(model: AIModel, colors: TransmissionPalette) = Text(model.providerPath(), color = colors.primaryText)

/** The AI tab's top-bar title: "AI助理" and the model picker. */
@Suppress("UNCHECKED_CAST")
@Composable
fun AIAssistantTopBarTitle(expanded: MutableState<*>, selected: MutableState<*>, models: List<*>, colors: TransmissionPalette) =
    AiAssistantRowContent(expanded as MutableState<Boolean>, selected as MutableState<AIModel?>, models as List<AIModel>, colors)()

/**
 * Only a null name falls back to the URL. An empty or blank addressName is shown as it is, so the
 * row can look empty.
 */
@Composable
fun AddressMenuItemText(address: TransmissionAddress) = Text(address.addressName ?: address.url)

/** A picked 传声筒 address fills the AI-address form (ButtonClickLambda kind 2): URL, blank name, menu closed. */
fun AddressSelectAction(address: TransmissionAddress, urlState: MutableState<*>, nameState: MutableState<*>, menuState: MutableState<*>, kind: Int): () -> Unit =
    ActionHandlerLambda(kind, address, urlState, nameState, menuState)

/** The 传声筒 address save (SaveTransmissionAddressJob). */
@Suppress("UNCHECKED_CAST")
suspend fun saveAddressRecord(name: String, url: String, isDefault: Boolean, dao: TransmissionAddressDao, prefs: SharedPreferences, addressState: MutableState<*>) =
    SaveTransmissionAddressJob(name, url, isDefault, dao, prefs, addressState as MutableState<TransmissionAddress?>)
