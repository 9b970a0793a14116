/*
 * Feeds each bind event from the connection manager into a stage-2 BindStateCollector. That
 * collector updates messages, errors and binding state. The class wraps this for launching.
 */
package app.binding

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal suspend fun FinanceChatViewModel.observeError() {
    connectionManager.bindEvents.target.collect(BindStateCollector(this, 2))
}

internal class ObserveErrorLambda(private val vm: FinanceChatViewModel, unused: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.observeError()
}
