/*
 * Draws a drop-down arrow icon with a fixed content description, as a reusable composable slot
 * such as a trailing icon.
 */
package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object DropdownIconLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Default.ArrowDropDown,
            contentDescription = "选择",
        )
    }
}
