// TEMPORARY, branch sms only: see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package app.binding

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope

class FinanceChatViewModel : ViewModel()
class BindAgentLambda(vm: Any, code: String, extra: Any?) : suspend (CoroutineScope) -> Unit { override suspend fun invoke(p: CoroutineScope) {} }
