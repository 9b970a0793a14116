/*
 * A suspend lambda that collects the controller's eventBridge.audioEvents flow with a
 * BridgeEventCollector built with 1, suspending while collection runs.
 */
package app.speech.ws

import kotlinx.coroutines.CoroutineScope

class AudioEventsLambda(
    private val outer: CalsaRoAsrController,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The second argument is ignored.
     */
    constructor(outer: CalsaRoAsrController, @Suppress("UNUSED_PARAMETER") unused: Any?) : this(outer)

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val audioEvents = outer.eventBridge.audioEvents
        audioEvents.collect(BridgeEventCollector(outer, 1))
    }
}
