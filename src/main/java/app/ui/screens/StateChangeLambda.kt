/*
 * A one-argument change handler whose kind picks how the incoming value updates two shared states.
 * A typed string becomes a new TransmissionAddress. A chosen SelectedItem replaces the primary
 * value and clears the secondary one. A provider id is stored and may swap the endpoint field. Any
 * other kind returns a DisposeHandler built from both states.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import app.recording.ui.SelectedItem
import app.util.AddressParser
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import kotlin.jvm.internal.Lambda

class StateChangeLambda(
    val kind: Int,
    val primaryState: MutableState<Any?>,
    val secondaryState: MutableState<Any?>,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // The new address gets id 0 and the parsed string, and the secondary flag is then
            // reset to false.
            primaryState.value = TransmissionAddress(0, AddressParser.parse(p1 as String), null, false)
            secondaryState.value = false
        }
        1 -> {
            primaryState.value = p1 as SelectedItem
            secondaryState.value = null
        }
        2 -> {
            val selectedProvider = p1 as String
            primaryState.value = selectedProvider
            // Switch to the chosen provider's default endpoint when the field is blank
            // or still holds the other provider's default.
            if (selectedProvider == "phonellama") {
                // This cast expects the secondary state to hold a non-null String for this kind,
                // and null throws here.
                if ((secondaryState.value as String).isBlank() ||
                    secondaryState.value as String? == "wss://api.xiaozhi.me/calsaro/asr/"
                ) {
                    // For example, choosing phonellama while the field holds the calsaro_cloud
                    // default swaps in the local endpoint. A custom URL the user typed is kept as
                    // it is.
                    secondaryState.value = "ws://127.0.0.1:8889/api/v3/sauc/bigmodel_async"
                }
            } else if (selectedProvider == "calsaro_cloud") {
                if ((secondaryState.value as String).isBlank() ||
                    secondaryState.value as String? == "ws://127.0.0.1:8889/api/v3/sauc/bigmodel_async"
                ) {
                    // This mirrors the check above, so switching back and forth changes only
                    // default or blank values.
                    secondaryState.value = "wss://api.xiaozhi.me/calsaro/asr/"
                }
            }
            Unit
        }
        else -> DisposeHandler(6, primaryState, secondaryState)
    }
}
