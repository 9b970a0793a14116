/*
 * Holds one reusable composable that draws the default edit (pencil) icon, with a fixed content
 * description for screen readers.
 */
package app.ui.model

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object ModelManagementEditIconLambda {
    val instance: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Edit,
            contentDescription = "编辑",
        )
    }
}
