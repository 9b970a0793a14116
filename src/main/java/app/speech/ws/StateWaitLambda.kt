/*
 * A suspend lambda whose only work is calling connectAsr on the given controller.
 */
package app.speech.ws

import kotlinx.coroutines.CoroutineScope

class StateWaitLambda(
    private val outer: CalsaRoAsrController,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        outer.connectAsr()
    }
}
