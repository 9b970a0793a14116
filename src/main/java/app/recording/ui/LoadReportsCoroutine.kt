/*
 * Loads reports through withIoContext into the shared state. A null context skips the load and
 * leaves the old list in place.
 */
package app.recording.ui

import android.content.Context
import androidx.compose.runtime.MutableState

internal class LoadReportsCoroutine(
    private val context: Context?,
    private val reportsState: MutableState<List<app.recording.data.ReportItem>>
) {
    suspend fun load() {
        // The state is written only after the call returns, so observers never see a partial list.
        context?.let {
            val result = withIoContext(it)
            reportsState.value = result
        }
    }
}
