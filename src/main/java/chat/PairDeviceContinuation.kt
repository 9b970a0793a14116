/*
 * Suspends on pairDevice with a null argument and returns its result as Any.
 */
package chat

import app.device.TaskDispatcher

class PairDeviceContinuation(private val owner: TaskDispatcher) {
    suspend fun resume(): Any = owner.pairDevice(null)
}
