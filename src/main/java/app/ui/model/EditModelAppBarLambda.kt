package app.ui.model

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.binding.ButtonContentLambda

/**
 * Top app bar of the model edit screens.
 *
 * @param kind 0 = LLM model edit screen, otherwise speech model edit screen
 * @param editing whether an existing model is edited
 * @param onBack navigation callback
 */
class EditModelAppBarLambda(
    private val kind: Int,
    private val editing: Boolean,
    private val onBack: () -> Unit,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // Only kind 0 gets the LLM titles; any other value, including 1, shows the speech model
        // title.
        when (kind) {
            0 -> TopAppBar(
                    title = { Text(if (editing) "编辑文本模型" else "添加文本模型", fontWeight = FontWeight.Bold) },
                    navigationIcon = { ButtonContentLambda(3, onBack).Content() },
                )
            else -> TopAppBar(
                title = { SpeechModelTitle(editing)() },
                navigationIcon = { ButtonContentLambda(4, onBack).Content() },
            )
        }
    }
}
