package app.recording.ui

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class RunCatchingSuspend(
    private val context: Context,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(value: CoroutineScope): Any? {
        // runCatching also catches cancellation, so a cancelled call returns the empty list too.
        val result = kotlin.runCatching {
        queryPhoneAudio(context)
    }
        // On any failure an empty list is returned instead
        return result.getOrDefault(emptyList<Any?>())
    }
}
