/*
 * Suspending loader that looks up a speech model by id through the repository's dao, copies its
 * fields into the caller's mutable states, and then sets the loading flag to true.
 */
package app.ui.model

import androidx.compose.runtime.MutableState
import repositories.SpeechModelRepository

suspend fun LoadSpeechModelEffect(
    recordId: Long?, modelRepository: SpeechModelRepository,
    displayName: MutableState<String>, baseUrl: MutableState<String>, apiKey: MutableState<String>,
    modelIdentifier: MutableState<String>, enabled: MutableState<String>, keyVisible: MutableState<String>,
    errorMessage: MutableState<Boolean>, loadingState: MutableState<Boolean>
) {
    // A null id returns before the lookup and leaves loadingState unchanged.
    if (recordId == null) return
    val existing = modelRepository.dao.getById(recordId)
    if (existing != null) {
        displayName.value = existing.displayName; baseUrl.value = existing.provider
        apiKey.value = existing.apiKey; modelIdentifier.value = existing.resourceId
        enabled.value = existing.hotwords; keyVisible.value = existing.cloudUrl
        errorMessage.value = existing.isActive
    }
    // Runs after every lookup, whether or not a record was found.
    loadingState.value = true
}
