package app.speech.ws

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ReadyDelayLambda(
    private val outer: CalsaRoAsrController,
    private val status: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        outer.configSource.invoke(status)
        // Transient statuses fall back to the ready status after a short delay
        if (status != "就绪" && status != "录音中..." && status != "识别中...") {
            delay(2000L)
            outer.configSource.invoke("就绪")
        }
    }
}
