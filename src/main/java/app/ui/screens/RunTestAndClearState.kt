package app.ui.screens

import androidx.compose.runtime.MutableState
import app.dao.AppDaoSet
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun runTestAndClearState(
    dao: AppDaoSet,
    address: AIAssistantAddress,
    resultState: MutableState<String?>
) {
    // The database call runs off the main thread. Clearing the state afterwards runs on the
    // caller's context.
    withContext(Dispatchers.IO) {
        sendTestAddress(dao, address)
    }
    resultState.value = null
}

/** ButtonClickLambda kind 0's name for it: delete the address, then clear the dialog state. */
@Suppress("UNCHECKED_CAST")
internal suspend fun AddAddressLambda(dao: AppDaoSet, address: AIAssistantAddress, state: MutableState<*>) =
    runTestAndClearState(dao, address, state as MutableState<String?>)
