/*
 * Chooses the edit screen by kind: 0 and 1 show the LLM editor, other values the speech editor.
 */
package app.ui.model

import androidx.compose.runtime.Composable

class ComposeCallbackWrapper(
    private val kind: Int,
    private val id: Long?,
    private val content: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0, 1 -> EditLlmModelScreen(id, content)
            else -> EditSpeechModelScreen(id, content)
        }
    }
}
