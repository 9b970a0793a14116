/*
 * Immutable holder for one ASR event's id, session and payload text.
 */
package app.speech.ws

data class AsrEventResponse(
    val eventId: Int,
    val sessionId: String,
    val payloadText: String
)
