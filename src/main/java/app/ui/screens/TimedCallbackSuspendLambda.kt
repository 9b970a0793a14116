/*
 * Waits out whatever is left of a timeout measured from startedAtMillis, then runs onTimeout.
 * Nothing happens while it is disabled.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import app.actions.ActionLambda
import kotlinx.coroutines.delay

/**
 * 协程捕获版本的定时回调挂起体。
 */
object TimedCallbackSuspendLambda {
  // 启用时只等待超时的剩余时间，然后触发回调
  suspend operator fun invoke(timeoutMillis: Long, onTimeout: ActionLambda, enabled: MutableState<Boolean>, startedAtMillis: MutableState<Long>) {
    if (enabled.value) {
      // For example, a 5000 ms timeout started 2000 ms ago leaves 3000 ms to wait. An overdue
      // timeout fires at once.
      val elapsed = System.currentTimeMillis() - startedAtMillis.value
      val remaining = timeoutMillis - elapsed
      if (remaining > 0L) {
        delay(remaining)
      }
      onTimeout.invoke()
    }
  }
}
