package app.ui.screens

import transmission.DirectInputHandler
import transmission.InputMode
import transmission.SmartAction
import kotlin.jvm.internal.Lambda

/** Key and skill selection of the 传声筒 keys: kind 0 sets the after-key, else toggles the skill. */
class KeySelectionHandler(
    private val handler: DirectInputHandler,
    private val kind: Int,
) : Lambda<Unit>(1), (Any) -> Unit {
    override fun invoke(p1: Any) {
        val state = handler.state
        // Kind 0 needs an InputMode and other kinds a SmartAction. Any other argument throws
        // ClassCastException. Picking the already selected action sets it to null.
        when (kind) {
            0 -> state.inputMode = p1 as InputMode
            else -> state.selectedSmartAction = (p1 as SmartAction).takeIf { it != state.selectedSmartAction }
        }
    }
}

/** The clear (kind 0) and send (else) keys. */
class ResetInputAction(
    private val handler: DirectInputHandler,
    private val kind: Int,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (kind) {
            // Only the input text is cleared here. lastSentText is left untouched.
            0 -> handler.state.inputText = ""
            else -> handler.send()
        }
    }
}

/** Something that can be refreshed while it is not connected. */
interface AppNavigator {
    val state: transmission.ConnectionState
    fun refresh()
}
