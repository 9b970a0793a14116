/*
 * Saves the device's edited display name from the text input state through the repository, then
 * clears the saving flag.
 */
package app.calsaro.ui

import androidx.compose.runtime.MutableState
import app.calsaro.CalsaRoRepository
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice

internal suspend fun SaveCalsaRoDevice(
    repository: CalsaRoRepository,
    device: CalsaRoDevice,
    inputState: MutableState<String>,
    savingState: MutableState<Boolean>
) {
    // Trimmed, so surrounding whitespace is never stored as the name.
    val inputText = inputState.value.trim()
    val updated = device.copy(displayName = inputText)
    repository.updateDeviceId(updated)
    // The flag is cleared only after the update call returns; if that call throws, the flag stays
    // true.
    savingState.value = false
}
