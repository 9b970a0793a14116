/*
 * Maps a throwable by kind: kinds 0 and 3 return its cause, kind 2 clears WeChatApiHolder.current
 * and returns Unit, and the rest return the trimmed message. Every kind except 2 throws on a null
 * argument.
 */
package app.profile

// Shared throwable callbacks, the behaviour picked by [kind].
class ErrorMapper(private val kind: Int) : (Throwable?) -> Any? {
    override fun invoke(e: Throwable?): Any? {
        return when (kind) {
            0 -> e!!.cause
            1 -> messageOf(e!!)
            2 -> {
                WeChatApiHolder.current = null
                Unit
            }
            3 -> e!!.cause
            else -> messageOf(e!!)
        }
    }

    private fun messageOf(e: Throwable): Any? {
        // Null and blank messages both give null; for example "  x " gives "x".
        val msg = e.message ?: return null
        if (msg.trim().isNotEmpty()) {
            return msg.trim().toString()
        }
        return null
    }

    companion object {
        val CAUSE = ErrorMapper(0)
        val MESSAGE = ErrorMapper(1)
        val RESET = ErrorMapper(2)
        val CAUSE_ALT = ErrorMapper(3)
        val MESSAGE_ALT = ErrorMapper(4)
    }
}
