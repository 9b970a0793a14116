/*
 * Reads one LLM model row by id through the repository's DAO and copies its fields into the edit
 * screen's state holders, then sets the loaded flag.
 */
package app.ui.model

import androidx.compose.runtime.MutableState
import repositories.LlmModelRepository

/**
 * Loads an existing LLM model into the edit screen's state; does nothing when [modelId] is null.
 */
suspend fun LoadModelStateCoroutine(
    modelId: Long?,
    repository: LlmModelRepository,
    nameState: MutableState<String>,
    baseUrlState: MutableState<String>,
    apiKeyState: MutableState<String>,
    modelState: MutableState<String>,
    enabledState: MutableState<Boolean>,
    loadedState: MutableState<Boolean>,
) {
    if (modelId == null) return
    val existing = repository.dao.getModelById(modelId)
    // An id with no stored row leaves the fields as they were.
    if (existing != null) {
        nameState.value = existing.displayName
        baseUrlState.value = existing.baseUrl
        apiKeyState.value = existing.apiKey
        modelState.value = existing.model
        enabledState.value = existing.isActive
    }
    // Set even when no row was found.
    loadedState.value = true
}
