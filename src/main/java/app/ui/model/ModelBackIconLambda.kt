/*
 * Draws the back arrow icon, which Compose mirrors in right-to-left layouts, with a content
 * description for screen readers.
 */
package app.ui.model

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object ModelBackIconLambda {
    @Composable
    operator fun invoke() {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
    }
}
