// INTERIM (models branch only): a cut-down copy of a class another part owns, holding only what
// the models part calls, so this branch compiles before that part lands. Drop this folder (and its
// include line) once the owner's file is in the build.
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
