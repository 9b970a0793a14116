/*
 * Composable singleton that fills the whole screen with a Material3 Surface whose content is
 * DismissLambda.mainContent.
 */
package app.startup

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ScaffoldContent {
    @Composable
    operator fun invoke() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            content = DismissLambda.mainContent
        )
    }
}
