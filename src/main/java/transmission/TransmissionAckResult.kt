/*
 * Holds an acknowledgement outcome: a success flag and an optional error text.
 */
package transmission

data class TransmissionAckResult(
    val ok: Boolean,
    val error: String?
)
