// INTERIM (models branch only): a cut-down copy of a class another part owns, holding only what
// the models part calls, so this branch compiles before that part lands. Drop this folder (and its
// include line) once the owner's file is in the build.
package app.ui.screens

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.model.PasswordVisibilityIcon
import app.ui.model.PasswordVisibilityIconAlt
import app.ui.model.PasswordVisibilityIconLambda

/** Kinds 7-9 of ScreenButtonLambda.kt: the eye toggle of a masked field; kind 3 (sms part): the SIM picker's arrow. */
class ScreenButtonLambda(private val id: Int, private val ctx: MutableState<*>) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content() {
        if (id == 3) return ExposedDropdownMenuDefaults.TrailingIcon(expanded = ctx.value as Boolean)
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
