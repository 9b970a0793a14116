/*
 * Runs loadContextTask on the IO dispatcher and suspends the caller until it finishes.
 */
package app.recording.ui

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun contextTaskCoroutine(context: Context) {
    withContext(Dispatchers.IO) {
        loadContextTask(context)
    }
}
