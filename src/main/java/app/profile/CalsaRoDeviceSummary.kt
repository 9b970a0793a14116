/*
 * Plain value pairing a count with an optional default name.
 */
package app.profile

data class CalsaRoDeviceSummary(
    val count: Int,
    val defaultName: String?,
)
