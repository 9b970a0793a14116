/*
 * Waits 500 ms, then replaces the topics state with the name of each item that withIoContext
 * returns.
 */
package app.recording.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class LoadTopicsEffect(
    private val context: Context,
    private val topics: MutableState<List<String>>
) {

    suspend fun run() {
        delay(500L)
        topics.value = withIoContext(context).map { it.name }
    }
}
