/*
 * Adapts a boolean callback into a no-argument function whose argument is fixed by kind.
 */
package app.recording.ui

private class BooleanCallbackRunnable(
    private val callback: (Boolean) -> Unit,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Kinds 0 and 2 pass true; any other kind, including 1, passes false.
        when (kind) {
            0 -> callback(true)
            1 -> callback(false)
            2 -> callback(true)
            else -> callback(false)
        }
    }
}
