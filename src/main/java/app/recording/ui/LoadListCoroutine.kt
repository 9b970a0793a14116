/*
 * Replaces the list state with whatever withIoContext returns for the given context.
 */
package app.recording.ui

import android.content.Context
import androidx.compose.runtime.MutableState

private suspend fun loadListCoroutine(context: Context, state: MutableState<List<Any>>) {
    state.value = withIoContext(context)
}
