/*
 * One scan hit: the parsed device id, name, address and RSSI.
 */
package app.calsaro

data class ScannedCalsaRo(
    val deviceId: String,
    val name: String,
    val address: String,
    val rssi: Int
)
