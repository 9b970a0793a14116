/*
 * Decodes notification bytes into state, audio and device-info values, builds outgoing JSON event
 * strings, and extracts device ids from advertised names. The parsers return null instead of
 * throwing on short or malformed input.
 */
package app.calsaro

import java.util.Locale
import java.util.UUID

object CalsaRoProtocol {
    val SERVICE_UUID = UUID.fromString("8f2f0b84-6e6f-4b23-88f7-3a3ceafc5100")
    val AUDIO_CHAR_UUID = UUID.fromString("8f2f0b84-6e6f-4b23-88f7-3a3ceafc5101")
    val STATE_CHAR_UUID = UUID.fromString("8f2f0b84-6e6f-4b23-88f7-3a3ceafc5102")
    val CONTROL_CHAR_UUID = UUID.fromString("8f2f0b84-6e6f-4b23-88f7-3a3ceafc5103")
    val FIRMWARE_UPDATE_CHAR_UUID = UUID.fromString("8f2f0b84-6e6f-4b23-88f7-3a3ceafc5104")
    val FIRMWARE_STATUS_CHAR_UUID = UUID.fromString("8f2f0b84-6e6f-4b23-88f7-3a3ceafc5105")
    /**
     * These aliases return the same UUIDs as the matching *_CHAR_UUID constants.
     */
    val AUDIO_UUID: UUID get() = AUDIO_CHAR_UUID
    val STATE_UUID: UUID get() = STATE_CHAR_UUID
    val CONTROL_UUID: UUID get() = CONTROL_CHAR_UUID

    /** State notifications are UTF-8 JSON objects; anything else gives null. */
    fun parseStatePacket(bytes: ByteArray): StatePacket? {
        // Trimming lets leading whitespace pass; only the first character is checked, so the JSON
        // is not validated here.
        val text = String(bytes, Charsets.UTF_8).trim()
        return if (text.startsWith("{")) StatePacket(text) else null
    }

    /** Audio notification: session id, seq and flags as int32 little-endian, then the payload. */
    fun parseAudioPacket(bytes: ByteArray): AudioPacket? {
        // The header is 12 bytes; exactly 12 gives an empty payload.
        if (bytes.size < 12) return null
        return AudioPacket(readInt32LE(0, bytes), readInt32LE(4, bytes), readInt32LE(8, bytes), bytes.copyOfRange(12, bytes.size))
    }

    /** {"event":"device_info","device_id":…,"hardware":…,"firmware_version":…}; absent fields are null. */
    fun parseDeviceInfo(json: String): DeviceInfo? {
        // Text that is not a JSON object gives null instead of an exception.
        val o = runCatching { org.json.JSONObject(json) }.getOrNull() ?: return null
        // Missing keys, JSON nulls and empty strings all become null.
        fun field(name: String) = if (o.isNull(name)) null else o.optString(name).ifEmpty { null }
        return DeviceInfo(field("device_id"), field("hardware"), field("firmware_version"))
    }

    fun buildEventJson(event: String, params: Map<String, Any?>): String {
        // With no params, buildEventJson("start", emptyMap()) gives {"event":"start"}; mapOf("n"
        // to 1) adds ,"n":1.
        return "{\"event\":\"$event\"" + params.entries.joinToString("") { "," + JsonEntryFormatter(it) } + "}"
    }

    fun parseDeviceId(advertisedName: String?): String? {
        if (advertisedName.isNullOrBlank()) return null
        // Locale.ROOT keeps the uppercasing independent of the device language, so " vs-1a2b "
        // becomes "VS-1A2B" and returns "1A2B".
        val normalized = advertisedName.trim().uppercase(Locale.ROOT)
        if (!normalized.startsWith("VS-")) return null
        val suffix = normalized.removePrefix("VS-")
        // "VS-12345" fails here because the suffix has five characters.
        if (suffix.length != 4) return null
        if (!suffix.all { it in CalsaRoHex }) return null
        return suffix
    }

    /**
     * Masking with 0xFF stops sign extension: bytes 01 00 00 00 give 1, FF FF FF FF give -1. The
     * caller must ensure offset+3 is in range.
     */
    fun readInt32LE(offset: Int, bytes: ByteArray): Int = (bytes[offset].toInt() and 0xFF) or ((bytes[offset + 1].toInt() and 0xFF) shl 8) or ((bytes[offset + 2].toInt() and 0xFF) shl 16) or ((bytes[offset + 3].toInt() and 0xFF) shl 24)

    /**
     * Only uppercase letters are needed because parseDeviceId uppercases first.
     */
    private val CalsaRoHex = ('0'..'9') + ('A'..'F')
}
