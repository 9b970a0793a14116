@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)
package app.recording.ui

import app.navigation.AppNavigator
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that navigates home when the current route is not valid. */
class AppNavigatorCheck(
    private val navigator: AppNavigator,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Navigates home only when the route check fails; a valid route leaves navigation
        // untouched.
        if (!navigator.currentRoute().isValid()) navigator.navigateHome()
    }
}
