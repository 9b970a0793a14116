/*
 * Validates the token by running RefreshUserFunction inside a Room transaction and stores whether
 * it returned a result.
 */
package app.recording.ui

import android.util.Log
import androidx.compose.runtime.MutableState
import app.dao.RefreshUserFunction
import app.dao.UserDao
import app.ui.support.RoomTransactions

private suspend fun tokenValidationCoroutine(state: MutableState<Boolean>, tokenRepository: UserDao) {
    // Any non-null result counts as valid; a null result sets the state to false.
    state.value = RoomTransactions.withTransaction(
        database = tokenRepository.database,
        function = RefreshUserFunction(tokenRepository)
    ) != null
    // Logs the value just written, which is the outcome of this check.
    Log.d("RecordingTabScreen", "Token valid: ${state.value}")
}
