/*
 * Pairs a decoded audio packet with the id of its device.
 */
package app.calsaro

data class AudioEvent(val deviceId: String, val packet: AudioPacket)
