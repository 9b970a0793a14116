@file:OptIn(ExperimentalPermissionsApi::class)

package K3

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus

/** The grant check StartRecordingCoroutine calls under its compiled name. */
object c_2 {
    fun z(status: PermissionStatus): Boolean = permission.isGranted(status)
}
