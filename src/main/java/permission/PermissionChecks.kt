@file:OptIn(ExperimentalPermissionsApi::class)

package permission

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus

/** Whether a permission status is a grant (accompanist's isGranted, called as a function). */
fun isGranted(status: PermissionStatus): Boolean = status == PermissionStatus.Granted
