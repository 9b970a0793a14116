/*
 * One callable class serves two roles picked by mode: a keyboard send handler and a disposable
 * effect that attaches a back stack observer. Its owner and state are untyped and cast for each
 * mode, so a mismatched pair fails with a ClassCastException when invoked.
 */
package app.binding

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation.NavBackStackEntry
import app.ui.screens.BackStackDisposable

class InputSubmitLambda(private val mode: Int, private val enabled: Boolean, private val owner: Any, private val state: Any) : (Any?) -> Any {
    // Mode 0 handles the keyboard send action, any other mode registers the back stack observer.
    override fun invoke(arg: Any?): Any = when (mode) {
        0 -> {
            onKeyboardAction(arg as KeyboardActionScope)
            Unit
        }
        else -> onEffect(arg as DisposableEffectScope)
    }

    fun onKeyboardAction(keyboardActionScope: KeyboardActionScope) {
        if (enabled) {
            val input = state as MutableState<String>
            // Blank or whitespace-only input is ignored and left in the field; otherwise the text
            // is captured before the callback, and the field is cleared only after onSend returns.
            if (!input.value.isBlank()) {
                val value = input.value
                val onSend = owner as (String) -> Unit
                onSend(value)
                input.value = ""
            }
        }
    }

    fun onEffect(disposableEffectScope: DisposableEffectScope): BackStackDisposable {
        // Requires owner to be a NavBackStackEntry and state a snapshot list in this mode.
        val entry = owner as NavBackStackEntry
        val states = state as SnapshotStateList<Any?>
        val observer = BackStackObserver(states, entry, enabled)
        // The returned BackStackDisposable gets this same entry and observer.
        entry.lifecycleObservers.add(observer)
        return BackStackDisposable(4, entry, observer)
    }
}
