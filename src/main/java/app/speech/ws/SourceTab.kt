package app.speech.ws

/**
 * Turns voice-stick audio payloads into 16-bit PCM for the ASR stream. The payload carries
 * little-endian PCM16; a packet may end mid-sample, so an odd byte is held for the next one.
 * c: a byte is held; d: that byte; e: PCM bytes given out this session.
 */
class SourceTab {
    var c = false
    var d = 0
    var e = 0L

    fun append(payload: ByteArray): ByteArray {
        val bytes = if (c) byteArrayOf(d.toByte()) + payload else payload
        val even = bytes.size and 1.inv()
        c = even < bytes.size
        if (c) d = bytes[even].toInt()
        e += even
        return bytes.copyOf(even)
    }

    /** The tail at the end of a session: a held odd byte cannot form a sample and is dropped. */
    fun drain(): ByteArray {
        c = false
        return ByteArray(0)
    }
}
