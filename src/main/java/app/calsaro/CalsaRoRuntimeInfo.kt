/*
 * Snapshot of one device's connection state, last error, signal, hardware and firmware.
 */
package app.calsaro

data class CalsaRoRuntimeInfo(
    val deviceId: String,
    val connectionState: ConnectionState,
    val lastError: String?,
    val rssi: Int?,
    val hardware: String?,
    val firmwareVersion: String?
)
