/*
 * Fills an exposed dropdown menu box with a read-only text field showing the label, anchored to
 * the menu, followed by the menu that lists the SIM options. The trailing icon, the dismiss
 * handler and the menu items all share one expanded state, so they all open and close the same
 * menu. The selected state is handed to the item content, which updates it when an option is
 * chosen.
 */
package app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import sms.SimOption

class DropdownMenuBoxLambda(
    val label: String,
    val expandedState: MutableState<Boolean>,
    val menuItems: List<SimOption>,
    val selectedState: MutableState<*>,
) : @Composable (Any?) -> Unit {
    @Composable
    override fun invoke(
        p1: Any?,
    ) {
        // invoke must be called with the ExposedDropdownMenuBoxScope receiver, and any other
        // argument fails this cast.
        val scope = p1 as ExposedDropdownMenuBoxScope
        OutlinedTextField(
            value = label,
            onValueChange = { SelectorLambda.ignoreTextChange(it) },
            modifier = with(scope) { Modifier.menuAnchor() }.fillMaxWidth(),
            readOnly = true,
            label = SmsEndpointDialogSingletons.labelContent,
            trailingIcon = { ScreenButtonLambda(3, expandedState).Content() },
        )
        scope.ExposedDropdownMenu(
            expanded = expandedState.value,
            onDismissRequest = remember { DismissLambda(13, expandedState) },
            content = { ScreenContentLambda(
                payload = menuItems,
                state = selectedState,
                extra = expandedState,
                kind = 0,
            )(this) },
        )
    }
}
