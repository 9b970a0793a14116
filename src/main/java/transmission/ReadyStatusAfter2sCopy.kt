/*
 * Reports ready through statusReporter after suspending; cancelling the coroutine during the delay
 * skips that report.
 */
package transmission

import kotlinx.coroutines.delay

/** 2 秒后状态恢复就绪 */
private suspend fun ReadyStatusAfter2sCopy(ctx: DirectInputHandler) {
    delay(2000L)
    ctx.statusReporter("就绪")
}
