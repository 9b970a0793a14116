/*
 * Builds display labels for the current speech and LLM models; each label is null when its model
 * is null.
 */
package app.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.dao.ProviderNames
import com.peldetra.meetingtranscription.data.db.LlmModel
import com.peldetra.meetingtranscription.data.db.SpeechModel

class ModelNameTask(
    private val speechModel: State<SpeechModel?>,
    private val llmModel: State<LlmModel?>,
    private val modelName: MutableState<ModelManagementSummary>
) {
    suspend fun run() {
        // The LLM label falls back to the model field when displayName is blank.
        modelName.value = ModelManagementSummary(
            speechLabel = speechModel.value?.let { model -> ProviderNames.displayName(model.provider) },
            llmLabel = llmModel.value?.displayName?.takeUnless { it.isBlank() } ?: llmModel.value?.model
        )
    }
}
