package app.speech.ws

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/** Runs beside the collectors; when they are cancelled, an open dictation is cancelled too. */
class ServiceStopLambda(
    private val outer: CalsaRoAsrController,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        try {
            // Suspends until cancelled. It never returns normally.
            awaitCancellation()
        } finally {
            // NonCancellable lets the suspending cancelSession run though this coroutine is
            // already cancelled.
            kotlinx.coroutines.withContext(kotlinx.coroutines.NonCancellable) { outer.cancelSession("已取消") }
        }
    }
}
