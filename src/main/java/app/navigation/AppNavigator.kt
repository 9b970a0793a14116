@file:OptIn(ExperimentalPermissionsApi::class)

package app.navigation

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

/** The upload-audio screen's compiled form names its media-read permission state this way. */
typealias AppNavigator = PermissionState
