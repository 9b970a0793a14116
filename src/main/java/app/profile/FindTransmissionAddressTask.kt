/*
 * Reduces the address list state to its size and the URL of the first entry marked default.
 */
package app.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.peldetra.meetingtranscription.data.db.TransmissionAddress

class FindTransmissionAddressTask(
    private val addressList: State<List<TransmissionAddress>>,
    private val addressResult: MutableState<AddressSummary>
) {
    suspend fun run() {
        // defaultUrl stays null when no entry has isDefault true, as with an empty list.
        addressResult.value = AddressSummary(
            defaultUrl = addressList.value.firstOrNull { it.isDefault == true }?.url,
            count = addressList.value.size
        )
    }
}
