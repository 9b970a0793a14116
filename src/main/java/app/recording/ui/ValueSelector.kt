package app.recording.ui

/** Shared single-argument callbacks: two that ignore their value and one that returns a file's id. */
class ValueSelector private constructor(
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * The casts in kinds 0 and 1 only check the argument type; a wrong type throws, otherwise the
     * result is Unit.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            value as String
            Unit
        }
        1 -> {
            value as Boolean
            Unit
        }
        else -> (value as PhoneAudioFile).id
    }
    companion object {
        val validateText = ValueSelector(0)
        val ignoreBoolean = ValueSelector(1)
        val selectId = ValueSelector(2)
    }
}
