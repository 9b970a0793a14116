/*
 * Combines the default device with the connector's device states, reduces each pair through
 * DefaultDeviceCombiner, and passes only changed results to the connector's availability handler.
 */
package app.calsaro

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

internal class StartDeviceListLambda(private val owner: CalsaRoConnector) {
    suspend operator fun invoke() {
        val deviceFlow = owner.repository.observeDefaultDevice()
        val stateFlow = owner.deviceStates
        val result = DefaultDeviceCombiner(owner)
        combine(deviceFlow, stateFlow) { device, states -> result(device, states) }
            .distinctUntilChanged()
            .collect(DeviceCollector(owner, 0))
    }
}
