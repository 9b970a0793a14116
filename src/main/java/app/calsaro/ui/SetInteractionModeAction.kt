/*
 * Persists a device's chosen interaction mode. run copies the device with modeState's value and
 * updates it through the repository's DAO. It then builds an interaction_mode event payload and
 * finally sets savingState back to false.
 */
package app.calsaro.ui

import android.util.Log
import androidx.compose.runtime.MutableState
import app.calsaro.CalsaRoConnector
import app.calsaro.CalsaRoProtocol
import app.calsaro.CalsaRoRepository
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice

class SetInteractionModeAction(
    private val device: CalsaRoDevice,
    private val repository: CalsaRoRepository,
    private val connectionManager: CalsaRoConnector,
    private val modeState: MutableState<String>,
    private val savingState: MutableState<Boolean>,
) {
    /**
     * If the DAO update throws, the lines after it never run, so savingState keeps whatever value
     * it had.
     */
    suspend fun run() {
        val updated = device.copy(interactionMode = modeState.value)
        repository.dao.update(updated)

        // modeState is read a second time here, so the command could carry a different mode if the
        // value changed while the update was suspended.
        val mode = modeState.value
        val command = CalsaRoProtocol.buildEventJson("interaction_mode", mapOf("mode" to mode))
        // The command is not written; with a connected client the blocked write is only logged.
        if (connectionManager.gattClient != null) {
            Log.w("CalsaRoGatt", "Control write blocked by security policy")
        }
        savingState.value = false
    }
}
