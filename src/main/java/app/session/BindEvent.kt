package app.session

/** Events of the agent relay: connected, a reply, an error message, credential expired. */
sealed class BindEvent

/**
 * A single instance, so events can be matched by identity.
 */
object BindEventStart : BindEvent()

data class BindEventCodeInput(val text: String) : BindEvent() {
    /**
     * code is another name for text.
     */
    val code get() = text
}

data class BindEventSuccess(val message: String) : BindEvent()

object BindEventExpired : BindEvent()
