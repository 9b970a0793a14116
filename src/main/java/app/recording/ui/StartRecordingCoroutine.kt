@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)
package app.recording.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.navigation.AppNavigator
import com.google.accompanist.permissions.isGranted
import kotlinx.coroutines.CoroutineScope

/**
 * Uploads only when the navigator's current state passes the check; otherwise it asks the
 * navigator for the state through request() and uploads nothing.
 */
suspend fun startRecordingCoroutine(
    status: AppNavigator,
    onStartRecording: CoroutineScope,
    onViewLogs: MutableState<String>,
    onDisconnect: Context,
    onRefreshStatus: MutableState<Boolean>,
    onError: MutableState<String?>
) {
    if (status.currentState().isGranted) {
        uploadFile(status, onStartRecording, onViewLogs, onDisconnect, onRefreshStatus, onError)
    } else {
        status.request()
    }
}
