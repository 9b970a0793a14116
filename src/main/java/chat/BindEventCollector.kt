/*
 * Collects the connection's event source as a SharedFlow, handling each event in StatusCollector
 * kind 2.
 */
package chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

class BindEventCollector(private val owner: ChatViewModel) {
    suspend fun CoroutineScope.run() {
        (owner.connection.eventSource.target as SharedFlow<*>).collect(StatusCollector(owner, 2))
    }
}
