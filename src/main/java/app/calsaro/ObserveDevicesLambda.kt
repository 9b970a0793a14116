/*
 * Watches the default device through a TaskDispatcher, drops repeated values, and hands each new
 * value to DeviceCollector kind 1 for matching.
 */
package app.calsaro

import app.device.TaskDispatcher
import kotlinx.coroutines.flow.distinctUntilChanged

internal class ObserveDevicesLambda(private val owner: CalsaRoConnector) {
    suspend operator fun invoke() {
        val default = owner.repository.observeDefaultDevice()
        TaskDispatcher(default, 3)
            .distinctUntilChanged()
            .collect(DeviceCollector(owner, 1))
    }
}
