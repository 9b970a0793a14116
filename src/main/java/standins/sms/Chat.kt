// TEMPORARY, branch sms only: see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package chat

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope

class ToolViewModel : ViewModel()
class ToolResultLambda(vm: Any, result: String, extra: Any?) : suspend (CoroutineScope) -> Unit { override suspend fun invoke(p: CoroutineScope) {} }
