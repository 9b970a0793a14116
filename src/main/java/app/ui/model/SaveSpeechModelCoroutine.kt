/*
 * Builds a SpeechModel record from the values the form's mutable states hold when save runs, hands
 * it to the repository, and then calls onSaved. The provider and resourceId values are stored
 * unchanged. The name, API key, hotwords and URL are trimmed first.
 */
package app.ui.model

import androidx.compose.runtime.MutableState
import repositories.SpeechModelRepository
import com.peldetra.meetingtranscription.data.db.SpeechModel

class SaveSpeechModelCoroutine(
    private val id: Long?,
    private val repository: SpeechModelRepository,
    private val onSaved: () -> Unit,
    private val providerState: MutableState<String>,
    private val urlState: MutableState<String>,
    private val nameState: MutableState<String>,
    private val apiKeyState: MutableState<String>,
    private val resourceIdState: MutableState<String>,
    private val descriptionState: MutableState<String>,
    private val enabledState: MutableState<Boolean>
) {

    suspend fun save() {
        // A null id becomes 0L. Every saved record starts with isActive false, and both timestamps
        // take the current time, even when an existing id is edited.
        val toSave =
            SpeechModel(
                id = id ?: 0L,
                displayName = nameState.value.trim(),
                provider = providerState.value,
                apiKey = apiKeyState.value.trim(),
                resourceId = resourceIdState.value,
                hotwords = descriptionState.value.trim(),
                // A blank URL falls back to the provider's default endpoint
                cloudUrl = when {
                    // Only "calsaro_cloud" and "phonellama" get a default. For any other provider,
                    // a blank URL is stored as an empty string.
                    providerState.value == "calsaro_cloud" -> {
                        if (urlState.value.trim().isBlank()) "wss://api.xiaozhi.me/calsaro/asr/" else urlState.value.trim()
                    }
                    providerState.value == "phonellama" -> {
                        if (urlState.value.trim().isBlank()) "ws://127.0.0.1:8889/api/v3/sauc/bigmodel_async" else urlState.value.trim()
                    }
                    else -> urlState.value.trim()
                },
                isActive = false,
                createTime = System.currentTimeMillis(),
                updateTime = System.currentTimeMillis()
            )
        // The enabled flag goes to saveModel as its own argument, not inside the record. onSaved
        // runs only after saveModel returns normally.
        repository.saveModel(toSave, enabledState.value)
        onSaved()
    }
}
