package app.speech.ws

/**
 * Turns voice-stick audio payloads into 16-bit PCM for the ASR stream. The payload carries
 * little-endian PCM16; a packet may end mid-sample, so an odd byte is held for the next one.
 */
class PcmDecoder {
    /** A byte is held from the previous packet. */
    var hasHeldByte = false
    /** The held byte. */
    var heldByte = 0
    /** PCM bytes given out this session. */
    var decodedBytes = 0L

    fun append(payload: ByteArray): ByteArray {
        val bytes = if (hasHeldByte) byteArrayOf(heldByte.toByte()) + payload else payload
        // This is the size rounded down to even. A held byte plus 5 new bytes gives 6 out and none
        // held. 5 bytes with none held gives 4 out and holds byte 4.
        val even = bytes.size and 1.inv()
        hasHeldByte = even < bytes.size
        if (hasHeldByte) heldByte = bytes[even].toInt()
        // Only bytes given out are counted, never the held one.
        decodedBytes += even
        // A new array is returned, so the caller's payload is left as it was.
        return bytes.copyOf(even)
    }

    /** The tail at the end of a session: a held odd byte cannot form a sample and is dropped. */
    fun drain(): ByteArray {
        hasHeldByte = false
        // Always empty: any held byte is discarded.
        return ByteArray(0)
    }
}
