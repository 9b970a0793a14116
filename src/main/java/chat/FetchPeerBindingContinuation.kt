/*
 * Suspends on fetchPeerBinding with a null argument and returns its result untyped.
 */
package chat

import app.device.TaskDispatcher

class FetchPeerBindingContinuation(private val owner: TaskDispatcher) {
    suspend fun resume(): Any = owner.fetchPeerBinding(null)
}
