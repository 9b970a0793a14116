package app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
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
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any {
        val scope = p1 as ExposedDropdownMenuBoxScope
        // The field is read-only and its change callback discards input, so the label changes only
        // through menu selection.
        OutlinedTextField(
            value = label,
            onValueChange = SelectorLambda.defaultNavigation,
            modifier = with(scope) { Modifier.menuAnchor() }.fillMaxWidth(),
            readOnly = true,
            label = SmsEndpointDialogSingletons.labelContent,
            trailingIcon = ScreenButtonLambda(
                kind = 3,
                state = expandedState,
            ),
        )
        scope.ExposedDropdownMenu(
            expanded = expandedState.value,
            onDismissRequest = remember { StateAction(13, expandedState) },
            content = ScreenContentLambda4(
                payload = menuItems,
                state = selectedState,
                extra = expandedState,
                kind = 0,
            ),
        )
        return Unit
    }
}
