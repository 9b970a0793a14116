/*
 * Toggles one index in a set held in Compose state, assigning a new set so readers observe the
 * change.
 */
package app.recording.ui

import androidx.compose.runtime.MutableState

class ToggleSelectionAction(
    private val index: Int,
    private val selectedIdsState: MutableState<Set<Int>>,
) : () -> Unit {
    override fun invoke() {
        val current = selectedIdsState.value
        selectedIdsState.value = if (index in current) current - index else current + index
    }
}
