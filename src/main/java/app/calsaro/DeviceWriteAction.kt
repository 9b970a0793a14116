/*
 * When invoked, passes key and value to the repository's updateFirmwareVersion.
 */
package app.calsaro

class DeviceWriteAction(
    private val owner: CalsaRoConnector,
    private val key: String,
    private val value: String,
) {
    suspend operator fun invoke() {
        owner.repository.updateFirmwareVersion(key, value)
    }
}
