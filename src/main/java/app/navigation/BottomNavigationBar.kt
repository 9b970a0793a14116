/*
 * Draws the bottom bar. It reads the current route from the NavController's back stack as Compose
 * state and sits on a surface padded clear of the system navigation bar. It then passes the four
 * tabs and that route to BottomNavigationBarContent, which draws them and handles taps.
 */
package app.navigation

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState

@Composable
fun BottomNavigationBar(modifier: Modifier, navController: NavController) {
    // The order of this list is the left-to-right order of the tabs on screen.
    val items =
        listOf(
            HomeTab,
            DeviceTab,
            AsrStream,
            AiAssistantTab
        )

    // Delegating to the state makes this composable recompose on each back stack change, so the
    // highlight follows navigation.
    val currentBackStackEntry by navController.currentBackStackEntryAsState()
    val currentDestination = currentBackStackEntry?.destination
    // The route is null while there is no back stack entry, and then no tab matches it.
    val currentRoute = currentDestination?.route

    Surface(
        modifier = modifier.windowInsetsPadding(WindowInsets.navigationBars),
        color = MaterialTheme.colorScheme.surfaceContainer,
        shadowElevation = 8.dp
    ) {
        BottomNavigationBarContent(
            items = items,
            selectedRoute = currentRoute,
            navController = navController
        )
    }
}
