package app.speech.ws

import kotlinx.coroutines.CoroutineScope

class ServiceRestartLambda(
    private val outer: CalsaRoAsrController,
) : suspend (CoroutineScope) -> Unit {
    constructor(outer: CalsaRoAsrController, @Suppress("UNUSED_PARAMETER") unused: Any?) : this(outer)

    /**
     * Collects the bridge flow until the scope is cancelled, and each event goes to collector
     * variant 1.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val readyDelayFinished = outer.eventBridge.readyDelayFinished
        readyDelayFinished.collect(BridgeEventCollector(outer, 1))
    }
}
