/*
 * Collects the connection state flow, passing each value to StatusCollector as kind 1.
 */
package chat

import kotlinx.coroutines.CoroutineScope

class ConnectionStateCollector(private val owner: ChatViewModel) {
    suspend fun CoroutineScope.run() {
        owner.connection.connectionState.collect(StatusCollector(owner, 1))
    }
}
