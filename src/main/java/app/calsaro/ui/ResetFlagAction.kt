package app.calsaro.ui

import androidx.compose.runtime.MutableState

class ResetFlagAction(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    /** The dialog kind of the caller does not change what is reset. */
    constructor(@Suppress("UNUSED_PARAMETER") kind: Int, state: MutableState<Boolean>) : this(state)

    /**
     * Clears the flag, so any dialog tied to this state closes.
     */
    override fun invoke() {
        state.value = false
    }
}
