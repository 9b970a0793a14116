package app.speech.ws

/** The ASR client as the dictation controller names it. */
typealias AsrStream = AsrClient

/** Error listener of the ASR client: the message text. */
typealias AsrCallback = (String) -> Unit

/**
 * These are aliases only, so values pass freely between the old and new names.
 */
typealias ServerEvent = AsrEventResponse
typealias ServerResponse = AsrResponse

/** Dictation session phases of CalsaRoAsrController. */
enum class SessionPhase { Idle, Recording, Finalizing }
