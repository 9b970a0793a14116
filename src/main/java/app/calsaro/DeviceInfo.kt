/*
 * Device fields read from a device_info event; any may be null.
 */
package app.calsaro

data class DeviceInfo(
    val deviceId: String?,
    val hardware: String?,
    val firmwareVersion: String?
)
