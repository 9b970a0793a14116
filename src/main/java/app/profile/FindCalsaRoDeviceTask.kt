package app.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice

class FindCalsaRoDeviceTask(
    private val deviceList: State<List<CalsaRoDevice>>,
    private val deviceResult: MutableState<DeviceSummary>
) {
    suspend fun run() {
        // activeName is the first default device's displayName, null if none; count includes all
        // devices.
        deviceResult.value = DeviceSummary(
            count = deviceList.value.size,
            activeName = deviceList.value.firstOrNull { it.isDefault == true }?.displayName
        )
    }
}
