/*
 * Holds one decoded audio notification; equality and hashing use the payload's bytes.
 */
package app.calsaro

data class AudioPacket(val sessionId: Int, val seq: Int, val flags: Int, val payload: ByteArray) {
    /**
     * A data class would compare ByteArray by reference, so both overrides use content instead;
     * two packets with equal fields and equal bytes are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioPacket) return false
        return sessionId == other.sessionId && seq == other.seq && flags == other.flags && payload.contentEquals(other.payload)
    }

    override fun hashCode(): Int {
        var result = sessionId
        result = 31 * result + seq
        result = 31 * result + flags
        result = 31 * result + payload.contentHashCode()
        return result
    }
}
