/*
 * Feeds each connection state into a stage-1 BindStateCollector, which stores the state and picks
 * the status hint. The class wraps this for launching.
 */
package app.binding

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal suspend fun FinanceChatViewModel.observeStatus() {
    connectionManager.connectionState.collect(BindStateCollector(this, 1))
}

internal class ObserveStatusLambda(private val vm: FinanceChatViewModel, unused: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.observeStatus()
}
