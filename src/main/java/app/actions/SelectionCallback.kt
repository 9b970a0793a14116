package app.actions

import androidx.compose.runtime.MutableState
import sms.SimOption

/** Menu-item clicks; kind 4 picks a SIM option for the rule dialog and closes the menu. */
class SelectionCallback(
    private val option: Any?,
    private val selected: MutableState<*>,
    private val expanded: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    /**
     * Whatever kind is, option must be a SimOption and selected an Int? state, or the casts throw.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (selected as MutableState<Int?>).value = (option as SimOption).subscriptionId
        (expanded as MutableState<Boolean>).value = false
    }
}
