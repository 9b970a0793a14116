/*
 * Draws a filled radio-button icon, tinted with the theme's primary color, to mark the chosen
 * address; calling the object renders it.
 */
package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RadioButtonChecked
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

object AiAddressSelectedIcon {
    @Composable
    operator fun invoke() {
        Icon(
            Icons.Default.RadioButtonChecked,
            "使用此地址",
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
