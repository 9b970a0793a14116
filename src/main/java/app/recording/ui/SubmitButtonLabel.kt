/*
 * Supplies the submit button's label as a RowScope composable; callers reuse the companion's
 * single Instance instead of creating a new label each time.
 */
package app.recording.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class SubmitButtonLabel internal constructor() {
    @Composable
    operator fun RowScope.invoke() {
        Text("提交日报", fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }

    internal companion object {
        val Instance: SubmitButtonLabel = SubmitButtonLabel()
    }
}
