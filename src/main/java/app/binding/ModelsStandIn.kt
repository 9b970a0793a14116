// Compile-only stand-in (models part): the members the models part calls, copied from the owner's
// file so this part builds alone. Drop this file once the owner's file is in the build.
package app.binding

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import app.ui.model.EditLlmModelLambdas
import app.ui.model.EditSpeechModelLambdas

/** Kinds 3 and 4 of ButtonContentLambda.kt: the model editors' back buttons. */
class ButtonContentLambda(private val kind: Int, private val action: () -> Unit) {
    @Composable
    fun Content() {
        when (kind) {
            3 -> IconButton(onClick = action, content = EditLlmModelLambdas.navIcon)
            else -> IconButton(onClick = action, content = EditSpeechModelLambdas.navIcon)
        }
    }
}
