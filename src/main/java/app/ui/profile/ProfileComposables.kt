package app.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Label of the update dialog's install button. */
object ProfileComposables {
    /**
     * The RowScope receiver lets this be used directly as a Button's content; the instance is
     * built once.
     */
    val updateButtonContent: @Composable RowScope.() -> Unit = { Text("立即更新") }
}
