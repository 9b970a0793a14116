/*
 * Deletes an AI assistant address on the IO dispatcher and then sets a nullable string state to
 * null.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import app.dao.AppDaoSet
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun deleteAndClearState(
    dao: AppDaoSet,
    address: AIAssistantAddress,
    resultState: MutableState<String?>
) {
    withContext(Dispatchers.IO) {
        deleteAddress(dao, address)
    }
    // This line runs only after withContext returns, so the state is cleared after the delete has
    // finished and not while it is still running.
    resultState.value = null
}

/** What ButtonClickLambda kind 0 calls: delete the address, then clear the dialog state. */
@Suppress("UNCHECKED_CAST")
internal suspend fun deleteAddressAndClearState(dao: AppDaoSet, address: AIAssistantAddress, state: MutableState<*>) =
    deleteAndClearState(dao, address, state as MutableState<String?>)
