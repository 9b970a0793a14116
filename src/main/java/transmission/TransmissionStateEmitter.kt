/*
 * Pushes one acknowledgement result into the client's shared events flow when invoked; the
 * coroutine scope argument is ignored.
 */
package transmission

import kotlinx.coroutines.CoroutineScope

class TransmissionStateEmitter(
    private val client: TransmissionWsClient,
    private val state: TransmissionAckResult,
) : suspend (CoroutineScope?) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope?) {
        client.events.emit(state)
    }
}
