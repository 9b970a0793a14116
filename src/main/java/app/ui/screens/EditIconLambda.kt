/*
 * Composable edit icon drawn in the theme's primary color, with a fixed content description for
 * accessibility.
 */
package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

val editIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.Edit,
        "\u7f16\u8f91",
        tint = MaterialTheme.colorScheme.primary
    )
}
