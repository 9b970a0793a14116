package app.recording.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Sets a screen state by kind: 6 empties a text, 5 and 13-15 toggle a flag, the others lower it. */
class StateUpdateAction2(private val kind: Int, state: MutableState<*>) : () -> Unit {
    /**
     * The cast is unchecked. Kind 6 expects a String state and the other kinds a Boolean one, and
     * a mismatch is not caught here.
     */
    @Suppress("UNCHECKED_CAST")
    private val state = state as MutableState<Any?>

    override fun invoke() {
        state.value = when (kind) {
            6 -> ""
            // Comparing with true turns a null or non-Boolean value into true.
            5, 13, 14, 15 -> state.value != true
            else -> false
        }
    }
}

/** Icon of a text field's clear button. */
object IconResources {
    val iconButtonContent: @Composable () -> Unit = { Icon(Icons.Default.Clear, "清除") }
}
