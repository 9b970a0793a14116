@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)

package navigation

/** Same permission state as [app.navigation.AppNavigator], under the package UploadAudioScreenContent imports. */
typealias AppNavigator = app.navigation.AppNavigator
