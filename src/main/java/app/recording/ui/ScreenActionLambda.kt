/*
 * Resets search and selection state as a function object, so it can be passed anywhere a () ->
 * Unit callback is expected.
 */
package app.recording.ui

import androidx.compose.runtime.MutableState

internal class ScreenActionLambda(
    private val mode: Int,
    private val expandedState: MutableState<Boolean>,
    private val queryState: MutableState<Any?>,
    private val selectedItemState: MutableState<Any?>
) : () -> Unit {
    override fun invoke() {
        // Mode 0 clears all three states at once. Any other mode steps back one level per call.
        when (mode) {
            0 -> {
                expandedState.value = false
                queryState.value = ""
                selectedItemState.value = null
            }
            else -> {
                // An open search is closed and cleared first, leaving the selection untouched. For
                // example, with search open and an item selected, the first call closes the search
                // and the second call clears the selection.
                if (expandedState.value) {
                    expandedState.value = false
                    queryState.value = ""
                } else {
                    if (selectedItemState.value != null) {
                        selectedItemState.value = null
                    }
                }
            }
        }
    }
}
