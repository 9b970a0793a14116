package app.binding

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Shows a fixed string as vertically scrollable text; the scroll position is remembered across
 * recompositions but resets when the text leaves composition.
 */
class ScrollableTextLambda(private val text: String) {
    @Composable
    operator fun invoke() {
        Text(text, modifier = Modifier.verticalScroll(rememberScrollState()))
    }
}
