// Compile-only stand-in (models part): the members the models part calls, copied from the owner's
// file so this part builds alone. Drop this file once the owner's file is in the build.
package app.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.model.PasswordVisibilityIcon
import app.ui.model.PasswordVisibilityIconAlt
import app.ui.model.PasswordVisibilityIconLambda

/** Kinds 7-9 of ScreenButtonLambda.kt: the eye toggle of a masked field. */
class ScreenButtonLambda(private val id: Int, private val ctx: MutableState<*>) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content() {
        val state = ctx as MutableState<Boolean>
        IconButton(onClick = { state.value = !state.value }) {
            when (id) {
                7 -> PasswordVisibilityIconLambda(state)()
                8 -> PasswordVisibilityIcon(state)()
                else -> PasswordVisibilityIconAlt(state)()
            }
        }
    }
}

/** Kind 2 of StateChangeLambda.kt: provider switch with the default URLs. */
@Suppress("UNCHECKED_CAST")
class StateChangeLambda(val kind: Int, primary: MutableState<*>, secondary: MutableState<*>) : (Any?) -> Any? {
    private val primaryState = primary as MutableState<Any?>
    private val secondaryState = secondary as MutableState<Any?>
    override fun invoke(p1: Any?): Any? {
        val selectedProvider = p1 as String
        primaryState.value = selectedProvider
        if (selectedProvider == "phonellama") {
            if ((secondaryState.value as String).isBlank() ||
                secondaryState.value as String? == "wss://api.xiaozhi.me/calsaro/asr/"
            ) {
                secondaryState.value = "ws://127.0.0.1:8889/api/v3/sauc/bigmodel_async"
            }
        } else if (selectedProvider == "calsaro_cloud") {
            if ((secondaryState.value as String).isBlank() ||
                secondaryState.value as String? == "ws://127.0.0.1:8889/api/v3/sauc/bigmodel_async"
            ) {
                secondaryState.value = "wss://api.xiaozhi.me/calsaro/asr/"
            }
        }
        return Unit
    }
}
