/*
 * Renders one of several small Material 3 controls picked by an integer id, each wired to the one
 * captured MutableState. Content branches on id: most branches build a TextButton or IconButton
 * whose click action is created once with remember and given the state, cast to the type that
 * branch expects. Dropdown branches read the state as the expanded flag, and one branch binds a
 * text field to it. The caller must pair each id with a state of the matching value type, because
 * the casts on the state object are unchecked and only reading the value can fail.
 */
package app.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.recording.ui.IconResources
import app.recording.ui.StateUpdateAction2
import app.ui.model.ModelManagementStrings
import app.ui.model.PasswordVisibilityIcon
import app.ui.model.PasswordVisibilityIconAlt
import app.ui.model.PasswordVisibilityIconLambda
import app.ui.model.StateSetterCallback
import app.calsaro.ui.ResetFlagAction
import app.calsaro.ui.CalsaRoStrings

/**
 * Generated compose lambdas that emit UI.
 *
 * @property id Discriminator for branching.
 * @property ctx Captured state.
 */
class ScreenButtonLambda(
    private val id: Int,
    private val ctx: MutableState<*>
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Content() {
        // Ids 0 to 16 have their own branches; any other id, including a negative one, falls into
        // the final reset TextButton branch.
        when (id) {
            // remember without keys keeps the first action object at this call site, so if a
            // different state object is later passed as ctx the click still goes to the first one.
            0 -> TextButton(
                onClick = remember { DismissLambda(1, ctx as MutableState<Boolean>) },
                content = AiAssistantStrings.dismissButtonContent
            )
            1 -> TextButton(
                onClick = remember { DismissLambda(8, ctx as MutableState<Boolean>) },
                content = AiScreenStrings.dismissButtonContent
            )
            2 -> TextButton(
                onClick = remember { DismissLambda(10, ctx as MutableState<Boolean>) },
                content = AiScreenStrings.secondDismissButtonContent
            )
            // Reading ctx.value here makes the icon recompose when the flag changes; a value that
            // is not a Boolean throws ClassCastException.
            3 -> ExposedDropdownMenuDefaults.TrailingIcon(expanded = ctx.value as Boolean)
            4 -> TextButton(
                onClick = remember { DismissLambda(17, ctx as MutableState<Boolean>) },
                content = ClearIconContent.dismissButtonContent
            )
            5 -> TextButton(
                onClick = remember { DismissLambda(22, ctx as MutableState<Boolean>) },
                content = DialogIcons.dismissButtonContent
            )
            // An empty string shows no button at all: "" hides it, while "a" shows it.
            6 -> if ((ctx.value as String).isNotEmpty()) {
                IconButton(
                    onClick = remember { StateUpdateAction2(6, ctx as MutableState<String>) },
                    content = IconResources.iconButtonContent
                )
            }
            // Ids 7, 8 and 9 differ only in the numeric tag given to the click action and in which
            // icon composable is drawn inside the button.
            7 -> IconButton(
                onClick = remember { StateUpdateAction2(13, ctx as MutableState<Boolean>) }
            ) { PasswordVisibilityIconLambda(ctx as MutableState<Boolean>)() }
            8 -> IconButton(
                onClick = remember { StateUpdateAction2(14, ctx as MutableState<Boolean>) }
            ) { PasswordVisibilityIcon(ctx as MutableState<Boolean>)() }
            9 -> IconButton(
                onClick = remember { StateUpdateAction2(15, ctx as MutableState<Boolean>) }
            ) { PasswordVisibilityIconAlt(ctx as MutableState<Boolean>)() }
            // Ids 10 and 11 render the same trailing icon as id 3.
            10 -> ExposedDropdownMenuDefaults.TrailingIcon(expanded = ctx.value as Boolean)
            11 -> ExposedDropdownMenuDefaults.TrailingIcon(expanded = ctx.value as Boolean)
            12 -> TextButton(
                onClick = remember { StateUpdateAction2(19, ctx as MutableState<Boolean>) },
                content = ModelManagementStrings.textButtonContent
            )
            13 -> TextButton(
                onClick = remember { StateUpdateAction2(21, ctx as MutableState<Boolean>) },
                content = ModelManagementStrings.secondTextButtonContent
            )
            14 -> TextButton(
                onClick = remember { StateUpdateAction2(24, ctx as MutableState<Boolean>) },
                content = CalsaRoStrings.textButtonContent
            )
            15 -> TextButton(
                onClick = remember { ResetFlagAction(1, ctx as MutableState<Boolean>) },
                content = CalsaRoStrings.resetButtonContent
            )
            // The field shows the current string and sends each edit through the callback; here
            // remember is keyed on ctx, so a new state object rebuilds the callback, unlike the
            // click actions above.
            16 -> OutlinedTextField(
                value = ctx.value as String,
                onValueChange = remember(ctx as MutableState<String>) {
                    StateSetterCallback(20, ctx as MutableState<String>)
                },
                singleLine = true
            )
            else -> TextButton(
                onClick = remember { ResetFlagAction(3, ctx as MutableState<Boolean>) },
                content = CalsaRoStrings.secondResetButtonContent
            )
        }
    }

}
