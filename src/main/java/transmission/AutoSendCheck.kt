/*
 * Waits 1.2 seconds, then sends the input only if it is non-empty, differs from the last sent
 * text, is long enough and has a target address.
 */
package transmission

import kotlinx.coroutines.delay

/** 延迟后若输入文本有变化且满足条件则自动发送 */
suspend fun AutoSendCheck(ctx: DirectInputHandler) {
    delay(1200L)
    if (ctx.state.inputText.isNotEmpty() &&
        ctx.state.inputText != ctx.state.lastSentText &&
        ctx.selectedAddress != null &&
        DirectInputHandler.isLongEnough(ctx.state.inputText)
    ) {
        ctx.send()
    }
}
