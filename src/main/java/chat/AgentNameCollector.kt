/*
 * Feeds each binding status emission into StatusCollector as kind 0.
 */
package chat

import kotlinx.coroutines.CoroutineScope

class AgentNameCollector(private val owner: ChatViewModel) {
    suspend fun CoroutineScope.run() {
        owner.binding.status.collect(StatusCollector(owner, 0))
    }
}
