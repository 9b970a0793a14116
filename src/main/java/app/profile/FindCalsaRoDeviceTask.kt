package app.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice

class FindCalsaRoDeviceTask(
    private val deviceList: State<List<CalsaRoDevice>>,
    private val deviceResult: MutableState<CalsaRoDeviceSummary>
) {
    suspend fun run() {
        // defaultName is the first default device's displayName, null if none; count includes all
        // devices.
        deviceResult.value = CalsaRoDeviceSummary(
            count = deviceList.value.size,
            defaultName = deviceList.value.firstOrNull { it.isDefault == true }?.displayName
        )
    }
}
