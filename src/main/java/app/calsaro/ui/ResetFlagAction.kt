package app.calsaro.ui

import androidx.compose.runtime.MutableState

class ResetFlagAction(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Clears the flag, so any dialog tied to this state closes.
     */
    override fun invoke() {
        state.value = false
    }
}
