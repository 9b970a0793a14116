package app.ui.support

import androidx.compose.runtime.MutableState

/**
 * A dropdown item's click. Kind 3 picks the AI model [a] into state [b] and closes menu [c]; kind 12
 * hands the 传声筒 address [b] to the top bar's callbacks [a] and closes the menu through [c].
 */
class VoidAction(private val a: Any?, private val b: Any?, private val c: Any?, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Any kind other than 3 takes the callback branch, which casts a and c to functions.
        if (kind == 3) {
            (b as MutableState<Any?>).value = a
            (c as MutableState<Boolean>).value = false
        } else {
            (a as (Any?) -> Any?)(b)
            (c as (Boolean) -> Any?)(false)
        }
    }
}
