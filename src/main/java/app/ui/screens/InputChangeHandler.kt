/*
 * Routes one callback value into DirectInputState: kind 0 stores it as inputText and any other
 * kind as smartEnabled, and the cast throws if the value has the wrong type.
 */
package app.ui.screens

import transmission.DirectInputState
import kotlin.jvm.internal.Lambda

class InputChangeHandler(
    private val owner: DirectInputState,
    private val kind: Int,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    fun onInputChanged(text: Any?) = invoke(text)

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> owner.inputText = p1 as String
            else -> owner.smartEnabled = p1 as Boolean
        }
    }
}
