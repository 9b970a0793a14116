/*
 * A suspend lambda that collects the controller's eventBridge.stateEvents flow with a
 * BridgeEventCollector built with 0, suspending while collection runs.
 */
package app.speech.ws

import kotlinx.coroutines.CoroutineScope

class ButtonEventsLambda(
    private val outer: CalsaRoAsrController,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The second argument is ignored.
     */
    constructor(outer: CalsaRoAsrController, @Suppress("UNUSED_PARAMETER") unused: Any?) : this(outer)

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val stateEvents = outer.eventBridge.stateEvents
        stateEvents.collect(BridgeEventCollector(outer, 0))
    }
}
