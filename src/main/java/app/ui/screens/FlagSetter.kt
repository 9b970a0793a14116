/*
 * Wraps a shared MutableState in a no-argument callback. When run, it writes the value its case
 * index selects: true, false, null, or the negation of the current value. The index is fixed at
 * construction, so one instance always does the same kind of write.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState

class FlagSetter(
    private val caseIndex: Int,
    flag: MutableState<*>
) : () -> Unit {
    // Callers hold Boolean, Boolean? or Int flags; the value written is the one the case picks.
    @Suppress("UNCHECKED_CAST")
    private val state = flag as MutableState<Any?>

    /**
     * Anything other than exactly true reads as false, including null or an Int, so toggling from
     * null writes true.
     */
    private fun readBoolean(state: MutableState<Any?>): Boolean = state.value == true

    override fun invoke() {
        // Indices outside 0 to 28, including negatives, fall to the else branch and write false.
        when (caseIndex) {
            0 -> state.value = null
            1 -> state.value = null
            2 -> state.value = true
            3 -> state.value = true
            4 -> state.value = false
            5 -> state.value = true
            6 -> state.value = false
            7 -> state.value = null
            8 -> state.value = null
            9 -> state.value = null
            10 -> state.value = null
            11 -> state.value = true
            12 -> state.value = false
            13 -> state.value = false
            // Toggles the current value
            14 -> state.value = !readBoolean(state)
            15 -> state.value = true
            16 -> state.value = null
            17 -> state.value = null
            18 -> state.value = false
            19 -> state.value = true
            20 -> state.value = true
            21 -> state.value = null
            22 -> state.value = null
            23 -> state.value = false
            24 -> state.value = null
            25 -> state.value = true
            26 -> state.value = true
            27 -> state.value = false
            28 -> state.value = true
            else -> state.value = false
        }
    }
}
