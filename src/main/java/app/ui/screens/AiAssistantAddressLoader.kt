/*
 * Copies a transmission address into the stored AI-assistant addresses, and skips it when its
 * formatted URL already appears in the current list.
 */
package app.ui.screens

import androidx.compose.runtime.State
import androidx.room.withTransaction
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import app.dao.AppDaoSet

/** Saves the transmission address as an AI-assistant address when its URL is not already stored. */
private suspend fun AiAssistantAddressLoader(
    address: TransmissionAddress,
    daoSet: AppDaoSet,
    aiAddresses: State<List<AIAssistantAddress>>
) {
    val aiAssistantUrl = AddressFormatter.formatUrl(address.url)
    // The check compares the formatted URL, so two raw URLs that format alike count as duplicates.
    if (aiAddresses.value.none { it.url == aiAssistantUrl }) {
        // When addressName is null, a fixed label is used after the prefix.
        val name = "AI助理-${address.addressName ?: "从传声筒导入"}"
        val entity = AIAssistantAddress(url = aiAssistantUrl, name = name, isDefault = false)
        // The insert runs inside a Room transaction on the shared database.
        daoSet.database.withTransaction { daoSet.addAIAssistantAddress(entity) }
    }
}
