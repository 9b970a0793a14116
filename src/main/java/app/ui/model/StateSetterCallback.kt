/*
 * Casts a value to the type that kind selects and stores it in the wrapped Compose state.
 */
package app.ui.model

import androidx.compose.runtime.MutableState
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice

/**
 * Writes the passed value into [target]; [kind] selects the expected value type.
 */
class StateSetterCallback(private val kind: Int, state: MutableState<*>) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    private val target = state as MutableState<Any?>
    override fun invoke(p1: Any?) {
        // Only kind 18 accepts null; a value of the wrong type for its kind throws at the cast.
        when (kind) {
            1, 6, 12, 13, 14, 15, 16, 19, 22 -> target.value = p1 as Boolean
            17 -> target.value = p1 as List<*>
            18 -> target.value = p1 as String?
            else -> target.value = p1 as String
        }
    }
}
