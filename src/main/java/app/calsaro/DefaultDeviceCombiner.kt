/*
 * Looks up runtime info by the default device's id and passes both to owner.toUiState. A null
 * default or an unknown id gives null info.
 */
package app.calsaro

import com.peldetra.meetingtranscription.data.db.CalsaRoDevice

class DefaultDeviceCombiner(private val owner: DeviceSyncManager) {
    suspend operator fun invoke(defaultDevice: CalsaRoDevice?, runtimeInfo: Map<String, CalsaRoRuntimeInfo>): BindingUiState {
        return owner.toUiState(defaultDevice, runtimeInfo[defaultDevice?.deviceId])
    }
}
