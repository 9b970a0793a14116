/*
 * Bundles the scope, sender, target address, shared input state and status callback that the send
 * helpers read through ctx. send needs a non-null address, cancels any stored job and then
 * launches SendTextTask.
 */
package transmission

import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 直接输入处理类
 * 管理所有直接输入相关的业务逻辑
 */
class DirectInputHandler(
    val scope: CoroutineScope,
    val sender: TransmissionWsClient,
    var selectedAddress: TransmissionAddress?,
    val state: DirectInputState,
    val statusReporter: (String) -> Unit
) {
    /**
     * 发送文本
     */
    fun send() {
        val addr = selectedAddress
        if (addr == null) {
            android.util.Log.w("DirectInputHandler", "发送按钮被点击，但selectedAddress为null")
            return
        }
        // 取消之前的发送任务
        state.sendJob?.cancel()
        // 立即发送，不延迟
        scope.launch {
            SendTextTask(this@DirectInputHandler, addr)
        }
    }

    companion object {
        /**
         * 检查文本是否达到发送的最小长度要求（去除空格后至少5个字符）
         */
        fun isLongEnough(text: String): Boolean {
            // For example, "  abcd " trims to 4 characters and fails, while "abcde" passes.
            return text.trim().length >= 5
        }
    }
}
