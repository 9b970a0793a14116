package app.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Opens or closes a dialog or menu flag: kinds 3, 5, 15 and 20 open it, every other kind closes it.
 */
class DismissLambda(
    private val kind: Int,
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // For example, kind 5 sets the flag to true and kind 4 sets it to false.
        state.value = kind == 3 || kind == 5 || kind == 15 || kind == 20
    }
}
