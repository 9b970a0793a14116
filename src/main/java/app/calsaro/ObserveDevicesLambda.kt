package app.calsaro

import app.device.TaskDispatcher

internal class ObserveDevicesLambda(private val owner: CalsaRoConnector) {
    suspend operator fun invoke() {
        val default = owner.repository.observeDefaultDevice()
        // Each default-device value reaches kind 1 of DeviceCollector, which may reconnect the
        // matching device.
        m4.G_2.f(
            TaskDispatcher(default, 3),
        ).collect(DeviceCollector(owner, 1))
    }
}
