/*
 * Collects the binding store's agent watcher into a stage-0 BindStateCollector, so each account
 * list updates the agent name. The class wraps this for launching.
 */
package app.binding

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal suspend fun FinanceChatViewModel.observeBinding() {
    bindingStore.agentsWatcher.collect(BindStateCollector(this, 0))
}

/** The launchable form the Java view model starts. */
internal class ObserveBindingLambda(private val vm: FinanceChatViewModel, unused: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.observeBinding()
}
