/*
 * ASR result carrying recognized text with error and final flags.
 */
package app.speech.ws

data class AsrResponse(
    val isError: Boolean,
    val isFinal: Boolean,
    val text: String
) {
    /**
     * Takes text first and passes the arguments to the primary constructor in its order.
     */
    constructor(text: String, isError: Boolean, isFinal: Boolean) : this(isError, isFinal, text)
}
