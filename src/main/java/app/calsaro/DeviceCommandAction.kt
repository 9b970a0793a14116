/*
 * Sets the given connection state and error message on the repository's default device through the
 * connector when invoked.
 */
package app.calsaro

class DeviceCommandAction(
    private val owner: CalsaRoConnector,
    private val state: ConnectionState,
    private val errorMessage: String,
) {
    suspend operator fun invoke() {
        val defaultDevice = owner.repository.getDefaultDeviceOnce()
        // Without a default device, invoking does nothing.
        if (defaultDevice != null) {
            owner.updateDeviceState(defaultDevice.deviceId, state, errorMessage)
        }
    }
}
