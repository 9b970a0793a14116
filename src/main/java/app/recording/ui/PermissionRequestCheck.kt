@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)
package app.recording.ui

import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that asks for the permission when it is not granted. */
class PermissionRequestCheck(
    private val permission: PermissionState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not read.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Asks only when the permission is missing; a granted permission leaves the state
        // untouched.
        if (!permission.status.isGranted) permission.launchPermissionRequest()
    }
}
