package app.calsaro

import app.dao.RecordConverters

internal class StartDeviceListLambda(private val owner: CalsaRoConnector) {
    suspend operator fun invoke() {
        val deviceFlow = owner.repository.observeDefaultDevice()
        val stateFlow = owner.deviceStates
        val result = DefaultDeviceCombiner(owner, null)
        // Combines the default device with the device states and feeds each event to the
        // connector's availability handler.
        m4.G_2.f(
            RecordConverters(deviceFlow, stateFlow, result, 8),
        ).collect(DeviceCollector(owner, 0))
    }
}
