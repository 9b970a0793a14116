package app.ui.model

import androidx.compose.runtime.Composable
import com.peldetra.meetingtranscription.data.db.LlmModel
import com.peldetra.meetingtranscription.data.db.SpeechModel
import repositories.LlmModelRepository
import repositories.SpeechModelRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Section header of [ModelManagementContent]: kind 2 the speech section, else the text models; "添加" runs [onAdd]. */
internal class ComposeSlotLambda(private val onAdd: () -> Any, private val kind: Int) {
    /**
     * The value returned by onAdd is dropped, because the header's click callback only needs Unit.
     */
    @Composable
    operator fun invoke() = SectionHeader(if (kind == 2) "语音模型" else "文本模型") { onAdd() }
}

/** The active-model item of a section: [ModelSectionLazyItem]. */
internal typealias ListContentLambda = ModelSectionLazyItem

/** Row key (kinds 19 speech, 21 LLM) and content type (20, 22) of [ModelManagementContent]'s lists. */
internal class ListItemLambda(private val list: List<Any?>, private val kind: Int) : (Int) -> Any {
    /**
     * The kind chooses between a row key (19, 21) and a content type (20, 22). Any other kind
     * falls through to "llm_model".
     */
    override fun invoke(index: Int): Any = when (kind) {
        // The !! throws on a null key, so every element of list must yield one.
        19 -> KeyTransformLambda.speechModelKey(list[index])!!
        21 -> KeyTransformLambda.llmModelKey(list[index])!!
        20 -> "speech_model"
        else -> "llm_model"
    }
}

/** Makes the model the active one of its table: kind 8 a speech model, else an LLM model. */
internal class VoidAction(
    private val scope: CoroutineScope,
    private val repository: Any,
    private val model: Any,
    private val kind: Int,
) : () -> Unit {
    /**
     * The casts throw ClassCastException if repository and model do not match kind. The save runs
     * in the launched coroutine, and invoke returns before it finishes.
     */
    override fun invoke() {
        when (kind) {
            8 -> scope.launch(block = SaveSpeechModelAction(repository as SpeechModelRepository, model as SpeechModel))
            else -> scope.launch(block = SaveLlmModelAction(repository as LlmModelRepository, model as LlmModel))
        }
    }
}
