/*
 * Holds the Compose-observable input fields shared by the handler and the send tasks. sendJob is a
 * plain field, so changing it triggers no recomposition.
 */
package transmission

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Job

/**
 * 直接输入模块状态管理类
 */
class DirectInputState {
    // 输入相关状态
    var inputText by mutableStateOf("")
    var inputMode by mutableStateOf(InputMode.ENTER)
    var selectedSmartAction by mutableStateOf<SmartAction?>(null)
    var lastSentText by mutableStateOf("")
    var smartEnabled by mutableStateOf(false)
    var sendJob: Job? = null
}
