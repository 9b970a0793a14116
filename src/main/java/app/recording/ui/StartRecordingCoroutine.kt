@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)
package app.recording.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import kotlinx.coroutines.CoroutineScope

/**
 * Uploads only when the permission is granted; otherwise it asks for the permission through
 * launchPermissionRequest() and uploads nothing.
 */
suspend fun startRecordingCoroutine(
    permission: PermissionState,
    uploadScope: CoroutineScope,
    progressText: MutableState<String>,
    uploadContext: Context,
    uploadBusy: MutableState<Boolean>,
    uploadError: MutableState<String?>
) {
    if (permission.status.isGranted) {
        uploadFile(permission, uploadScope, progressText, uploadContext, uploadBusy, uploadError)
    } else {
        permission.launchPermissionRequest()
    }
}
