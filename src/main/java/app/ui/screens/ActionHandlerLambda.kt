/*
 * Implements one zero-argument click handler whose behaviour is chosen by the integer kind, with
 * four loosely typed slots (owner, inputState, nameState, flagState) cast to different types for
 * each kind. Kinds 1 and 3 validate a URL field and pass the name, the trimmed URL and a boolean
 * to a save callback. Kind 2 fills the form from a chosen address. Kinds 0, 4, 5, 7 and 8 launch
 * work in a coroutine scope held in owner, and kind 6 may request contacts permission before
 * running a callback. Any other kind pairs a CalsaRo device, so a mismatch between kind and slot
 * types shows up as a ClassCastException on click, not at construction.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import app.dao.AppDaoSet
import app.dao.SmsForwardRuleDaoImpl
import app.dao.TransmissionAddressDao
import repositories.LlmModelRepository
import repositories.SpeechModelRepository
import app.util.AddressFormatter
import app.recording.ui.ContactPermissionHelper
import app.util.ServerUrlValidator
import app.calsaro.CalsaRoConnector
import app.ui.screens.AIAssistantAddressSaveCallback as SaveCallback
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress
import com.peldetra.meetingtranscription.data.db.LlmModel
import com.peldetra.meetingtranscription.data.db.SmsForwardRule
import com.peldetra.meetingtranscription.data.db.SpeechModel
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// One handler class shared by several screens; kind selects the action performed.
internal class ActionHandlerLambda(private val kind: Int, private val owner: Any, private val inputState: MutableState<*>, private val nameState: Any, private val flagState: Any) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke() {
        when (kind) {
            0 -> {
                val scope = owner as CoroutineScope
                // Fire-and-forget: the click returns before the delete finishes, and inputState is
                // left for the coroutine to update.
                scope.launch { deleteAddressAndClearState(nameState as AppDaoSet, flagState as AIAssistantAddress, inputState) }
            }
            1 -> {
                // Blank text stops the check before the formatter runs. Validation uses the raw
                // text while the saved URL is trimmed. If the input is invalid, the click does
                // nothing and shows no error.
                if (!(inputState.value as String).isBlank() && AddressFormatter.isValidUrl(inputState.value as String)) {
                    val name = nameState as MutableState<String>
                    val url = (inputState.value as String).trim()
                    val auth = flagState as MutableState<Boolean>
                    val saveCallback = owner as SaveCallback
                    // The name is trimmed as well, so a name of only spaces reaches the callback
                    // as an empty string.
                    saveCallback.invoke(name.value.trim(), url, auth.value)
                }
            }
            2 -> {
                // The URL field gets the formatted URL. The name is overwritten only when blank,
                // so a name the user typed survives. flagState is always reset to false.
                val selected = owner as TransmissionAddress
                (inputState as MutableState<String>).value = AddressFormatter.formatUrl(selected.url)
                val name = nameState as MutableState<String>
                // A null addressName falls back to a fixed default label.
                if (name.value.isBlank()) name.value = selected.addressName ?: "AI助理-地址"
                (flagState as MutableState<Boolean>).value = false
            }
            3 -> {
                // Same flow as kind 1, but checked with ServerUrlValidator, and owner is a plain
                // function type instead of SaveCallback.
                if (!(inputState.value as String).isBlank() && ServerUrlValidator.isValidServerUrl(inputState.value as String)) {
                    val name = nameState as MutableState<String>
                    val url = (inputState.value as String).trim()
                    val auth = flagState as MutableState<Boolean>
                    @Suppress("UNCHECKED_CAST")
                    (owner as (String, String, Boolean) -> Unit).invoke(name.value.trim(), url, auth.value)
                }
            }
            // For kinds 4, 5, 7 and 8, nameState carries the DAO or repository and flagState the
            // record, and the work runs in owner's scope after the click has already returned.
            4 -> {
                val scope = owner as CoroutineScope
                scope.launch { AddSmsRuleLambda(nameState as SmsForwardRuleDaoImpl, flagState as SmsForwardRule, inputState) }
            }
            5 -> {
                val scope = owner as CoroutineScope
                // The lambda is invoked with the launched coroutine's own scope as its argument.
                scope.launch { DeleteAddressLambda(nameState as TransmissionAddressDao, flagState as TransmissionAddress, inputState).invoke(this) }
            }
            6 -> {
                // Permission is requested only when the boolean input is true, but owner's
                // callback runs in both cases, right after the request call returns.
                if (inputState.value as Boolean) ContactPermissionHelper.requestPermission(nameState as Context, flagState as MutableState<Boolean>)
                (owner as () -> Unit).invoke()
            }
            7 -> {
                val scope = owner as CoroutineScope
                scope.launch { SpeechModelActionCoroutine(nameState as SpeechModelRepository, flagState as SpeechModel, inputState) }
            }
            8 -> {
                val scope = owner as CoroutineScope
                scope.launch { LlmModelActionCoroutine(nameState as LlmModelRepository, flagState as LlmModel, inputState) }
            }
            else -> {
                val device = nameState as CalsaRoDevice
                val connector = owner as CalsaRoConnector
                // Pairing runs in the connector's own scope rather than in owner. The UI flag is
                // set to false and the reset callback fires at once, without waiting for pairing
                // to finish.
                connector.scope.launch { PairCalsaRoLambda(connector, device.deviceId) }
                (inputState as MutableState<Boolean>).value = false
                @Suppress("UNCHECKED_CAST")
                (flagState as ResetCallback).invoke()
            }
        }
    }

    /**
     * Fixes kind 3, so owner must be the (String, String, Boolean) save function.
     */
    constructor(onSave: (String, String, Boolean) -> Unit, inputState: MutableState<*>, nameState: MutableState<*>, flagState: MutableState<*>) : this(3, onSave, inputState, nameState, flagState)

    @Suppress("UNCHECKED_CAST")
    constructor(owner: Any, inputState: MutableState<*>, nameState: Any, flagState: Any, increment: Int) : this(increment, owner, inputState, nameState, flagState)

    @Suppress("UNCHECKED_CAST")
    constructor(owner: Any, nameState: Any, flagState: Any, inputState: MutableState<*>, increment: Int) : this(increment, owner, inputState, nameState, flagState)
}
