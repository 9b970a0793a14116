/*
 * Renders the bold screen title; calling the object like a function draws it inside a composable.
 */
package transmission

import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight

object TransmissionTitleLambda {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        Text(
            text = "传声筒",
            fontWeight = FontWeight.Bold
        )
    }
}
