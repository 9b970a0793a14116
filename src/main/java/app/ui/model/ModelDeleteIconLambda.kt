/*
 * Draws the default delete icon with a content description, so screen readers can announce it.
 */
package app.ui.model

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object ModelDeleteIconLambda {
    @Composable
    operator fun invoke() {
        Icon(Icons.Default.Delete, "删除")
    }
}
