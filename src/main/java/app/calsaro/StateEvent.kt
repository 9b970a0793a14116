/*
 * State JSON tagged with its source device id and event name.
 */
package app.calsaro

data class StateEvent(val deviceId: String, val event: String, val json: String)
