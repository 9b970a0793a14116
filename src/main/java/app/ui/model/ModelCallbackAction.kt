/*
 * Packs one of six small callbacks into a single function object. The kind picks the branch when
 * it is invoked, and the two arguments are cast to the types that branch needs. A mismatched pair
 * therefore throws ClassCastException only when invoked, not when built.
 */
package app.ui.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.entries.Entry
import app.entries.EntryHandler
import app.entrystore.EntryStore
import app.navigation.NavGraphLambda
import app.ui.screens.ResetCallback
import app.calsaro.CalsaRoConnector
import com.peldetra.meetingtranscription.data.db.LlmModel
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice

internal class ModelCallbackAction(
    private val kind: Int,
    private val firstArg: Any,
    private val secondArg: Any,
) : () -> Unit {
    override operator fun invoke() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (secondArg as MutableState<LlmModel?>).value = firstArg as LlmModel?
            }
            1 -> {
                (firstArg as EntryHandler).handle(secondArg as Entry)
            }
            2 -> {
                (firstArg as EntryStore).update(secondArg as Entry, false)
            }
            3 -> {
                (secondArg as MutableState<Any?>).value = null
                (firstArg as ResetCallback).invoke()
            }
            // Reads the device state at call time, so a device that is still null means nothing is
            // saved.
            4 -> {
                val device = (firstArg as State<CalsaRoDevice?>).value
                if (device != null) {
                    (secondArg as CalsaRoConnector).saveDevice(device)
                }
            }
            else -> {
                (firstArg as NavGraphLambda).invoke((secondArg as CalsaRoDevice).deviceId)
            }
        }
    }

    /**
     * Always builds kind 1, with the handler and the entry as the two arguments.
     */
    constructor(handler: EntryHandler, entry: Entry, flag: Boolean) : this(1, handler, entry)
}
