/*
 * Deletes one stored LLM model by its id, then clears the shared pending holder.
 */
package app.ui.model

import androidx.compose.runtime.MutableState
import repositories.LlmModelRepository
import com.peldetra.meetingtranscription.data.db.LlmModel

class LlmModelActionCoroutine(
    private val llmService: LlmModelRepository,
    private val model: LlmModel,
    private val pending: MutableState<LlmModel?>
) {
    suspend operator fun invoke() {

        // Pending is cleared only after this returns; if deletion throws, the holder keeps its
        // model.
        llmService.deleteModel(model.id)
        pending.value = null


    }
}
