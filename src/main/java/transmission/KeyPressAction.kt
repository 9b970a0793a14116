/*
 * Invokable action that maps an integer kind to an InputMode key and hands that key to the
 * handler.
 */
package transmission

import app.ui.screens.KeySelectionHandler

class KeyPressAction(private val onKey: KeySelectionHandler, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // Kinds 0 to 6 pick the keys listed; any other value, negatives included, sends ENTER.
        when (kind) {
            0 -> onKey(InputMode.BACKSPACE)
            1 -> onKey(InputMode.TAB)
            2 -> onKey(InputMode.CTRL_ENTER)
            3 -> onKey(InputMode.ESC)
            4 -> onKey(InputMode.SPACE)
            5 -> onKey(InputMode.UP)
            6 -> onKey(InputMode.DOWN)
            else -> onKey(InputMode.ENTER)
        }
    }
}
