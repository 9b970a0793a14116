/*
 * Wraps one click action in a text or icon button chosen by an integer kind, filling the button
 * with content lambdas defined in other objects.
 */
package app.binding

import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.ui.model.EditLlmModelLambdas
import app.ui.model.EditSpeechModelLambdas

class ButtonContentLambda(private val kind: Int, private val action: () -> Unit) {
    @Composable
    fun Content() {
        // Kinds 0 to 2 give text buttons and 3 gives an icon button; any other value, negatives
        // included, falls to the speech-model icon button.
        when (kind) {
            0 -> TextButton(onClick = action, content = SourceTab.confirmButtonContent)
            1 -> TextButton(onClick = action, content = FinanceSettingsLambdas.confirmButtonContent)
            2 -> TextButton(onClick = action, content = FinanceSettingsLambdas.dismissButtonContent)
            3 -> IconButton(onClick = action, content = EditLlmModelLambdas.navIcon)
            else -> IconButton(onClick = action, content = EditSpeechModelLambdas.navIcon)
        }
    }
}
