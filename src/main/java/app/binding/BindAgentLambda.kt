/*
 * Binds to a finance agent from a scanned code. It marks the UI state as Binding and clears old
 * messages, then asks the chat repository to bind. On success it records the binding and connects
 * with the binding's host and token; on failure it records the error. The class wraps the call so
 * it can be launched as a coroutine body.
 */
package app.binding

import app.binding.model.BindStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlin.coroutines.Continuation

internal suspend fun FinanceChatViewModel.bindAgent(code: String) {
    innerUiState.update {
        it.copy(
            bindStatus = BindStatus.Binding,
            statusHint = "正在绑定...",
            errorMessage = null,
            bindSuccessMessage = null,
        )
    }

    val bindResult = chatRepository.bind(code)
    bindResult.onSuccess { binding ->
        innerUiState.update {
            it.copy(
                bindStatus = BindStatus.Bound,
                bindingInfo = binding,
                statusHint = "正在连接财务智能体...",
                errorMessage = null,
                bindSuccessMessage = "绑定成功：连接 ${binding.deviceName}",
            )
        }
        // The connection starts only after the state says Bound, so the status collector's hints
        // for each connection state apply from the first update.
        connectionManager.connect(binding.host, binding.token)
    }

    bindResult.onFailure { error ->
        innerUiState.update {
            // When the error has no message, a fixed retry text is shown. bindingInfo is left as
            // it was.
            it.copy(
                bindStatus = BindStatus.BindFailed,
                statusHint = "绑定失败",
                errorMessage = error.message ?: "绑定失败，请重试",
            )
        }
    }
}

/** The launchable form of bindAgent (a scanned QR code). */
class BindAgentLambda(private val vm: FinanceChatViewModel, private val code: String, unused: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.bindAgent(code)
}
