/*
 * Points the WebSocket client at the address in the state. It always disconnects first and
 * connects again only when that address has a URL.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import transmission.TransmissionWsClient

suspend fun LoadAddressEffect(controller: TransmissionWsClient, addressState: MutableState<TransmissionAddress?>) {
        val selected = addressState.value
        val url = selected?.url
        controller.disconnect()
        if(url != null) {
        controller.url = url.trim()
        controller.shouldReconnect = true
        // The retry count is reset so attempts for the new address start from zero.
        controller.retryAttempt = 0
        controller.connect()
    }
    }
