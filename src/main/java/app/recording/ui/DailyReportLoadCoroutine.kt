/*
 * Loads reports and storage stats on the IO dispatcher, then publishes both and clears the loading
 * flag.
 */
package app.recording.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun dailyReportLoadCoroutine(
    context: Context,
    reportsState: MutableState<List<Any>>,
    summaryState: MutableState<UploadItemData?>,
    loadingState: MutableState<Boolean>
) {
    val reports = withContext(Dispatchers.IO) { loadReports(context) }
    // Starts only after the reports load has returned, so the two loads run one after the other.
    val summary = withContext(Dispatchers.IO) { storageStatsCoroutine() }
    val value = false
    // All three states are written only after both loads finish, so the flag drops after the data
    // is in place.
    reportsState.value = reports
    summaryState.value = summary
    loadingState.value = value
}
