/*
 * Validates the speech model form synchronously when invoked, and writes the first failing rule's
 * message to errorState. When every rule passes, it launches a SaveSpeechModelCoroutine in scope,
 * which does the storing and the onSaved callback later. It extends Lambda and Function0, so an
 * instance can be passed wherever a () -> Unit handler is expected.
 */
package app.ui.model

import androidx.compose.runtime.MutableState
import app.dao.ProviderNames.PROVIDER_IDS
import app.dao.ProviderNames.SAUC_CONFIG_KEYS
import repositories.SpeechModelRepository
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SpeechModelSaveHandler(
    private val scope: CoroutineScope,
    private val nameState: MutableState<String>,
    private val providerState: MutableState<String>,
    private val apiKeyState: MutableState<String>,
    private val resourceIdState: MutableState<String>,
    private val urlState: MutableState<String>,
    private val errorState: MutableState<String?>,
    private val id: Long?,
    private val repository: SpeechModelRepository,
    private val onSaved: () -> Unit,
    private val descriptionState: MutableState<String>,
    private val enabledState: MutableState<Boolean>
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        val name = nameState.value
        val provider = providerState.value
        val apiKey = apiKeyState.value
        val resourceId = resourceIdState.value
        val wsUrl = urlState.value

        // Rules are checked in order, so only the first failure is reported. A blank name with an
        // unknown provider shows only the name message.
        val error = when {
            name.isBlank() -> "请填写名称"
            provider !in PROVIDER_IDS -> "不支持的语音 Provider"
            // "volcengine" needs a non-blank API key and a resource ID from SAUC_CONFIG_KEYS. Its
            // URL is not checked.
            provider == "volcengine" -> {
                when {
                    apiKey.isBlank() -> "Volcengine 需要填写 API Key"
                    resourceId !in SAUC_CONFIG_KEYS -> "Resource ID 不在白名单内"
                    else -> null
                }
            }
            provider == "phonellama" -> {
                val url = wsUrl.trim().ifBlank { "ws://127.0.0.1:8889/api/v3/sauc/bigmodel_async" }
                when {
                    !url.startsWith("ws://", ignoreCase = false) &&
                        !url.startsWith("wss://", ignoreCase = false) ->
                        "WebSocket URL 必须以 ws:// 或 wss:// 开头"
                    else -> null
                }
            }
            // "calsaro_cloud" has no further checks. A provider that is in PROVIDER_IDS but not
            // listed here falls to the final message.
            provider == "calsaro_cloud" -> null
            else -> "不支持的语音 Provider"
        }
        // The error is written before the early return, so a passing validation clears any earlier
        // message.
        errorState.value = error
        if (error != null) return

        // Each valid call launches its own save, so two quick calls start two saves. The save
        // reads the states itself rather than the locals checked above.
        scope.launch {
            SaveSpeechModelCoroutine(
                id = id,
                repository = repository,
                onSaved = onSaved,
                providerState = providerState,
                urlState = urlState,
                nameState = nameState,
                apiKeyState = apiKeyState,
                resourceIdState = resourceIdState,
                descriptionState = descriptionState,
                enabledState = enabledState
            ).save()
        }
    }
}
