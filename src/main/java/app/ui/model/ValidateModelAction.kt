/*
 * Validates the LLM edit form's required fields in order and reports the first missing one through
 * the error state; otherwise it saves a model built from trimmed field values in the given
 * coroutine scope and then calls the save callback.
 */
package app.ui.model

import androidx.compose.runtime.MutableState
import com.peldetra.meetingtranscription.data.db.LlmModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import repositories.LlmModelRepository

/**
 * Save action of EditLlmModelScreen: checks the required fields, then saves the model and calls [onSave].
 */
class ValidateModelAction(
    private val scope: CoroutineScope,
    private val nameState: MutableState<String>,
    private val baseUrlState: MutableState<String>,
    private val modelState: MutableState<String>,
    private val errorState: MutableState<String?>,
    private val modelId: Long?,
    private val repository: LlmModelRepository,
    private val onSave: () -> Unit,
    private val apiKeyState: MutableState<String>,
    private val enabledState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Order matters: with both name and model blank, only the name message appears.
        val error = when {
            nameState.value.isBlank() -> "请填写名称"
            baseUrlState.value.isBlank() -> "请填写 Base URL"
            modelState.value.isBlank() -> "请填写 Model"
            else -> null
        }
        // Returning here leaves the form unsaved and launches no coroutine.
        if (error != null) {
            errorState.value = error
            return
        }
        // Clears any earlier message before saving starts.
        errorState.value = null
        scope.launch {
            // A null modelId becomes id 0 for a new model.
            repository.saveModel(
                LlmModel(
                    id = modelId ?: 0,
                    displayName = nameState.value.trim(),
                    baseUrl = baseUrlState.value.trim().ifBlank { "https://api.openai.com/v1" },
                    apiKey = apiKeyState.value.trim(),
                    model = modelState.value.trim(),
                    isActive = false,
                    createTime = System.currentTimeMillis(),
                    updateTime = System.currentTimeMillis(),
                ),
                enabledState.value,
            )
            // Runs only after saveModel returns; if saveModel throws, onSave is skipped.
            onSave()
        }
    }
}
