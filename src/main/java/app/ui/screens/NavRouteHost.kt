package app.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

/** A route's content in the nav graph: the page that caseIndex picks (see NavRouteContent). */
@Composable
fun AnimatedContentScope.NavRouteContent(navController: NavController, caseIndex: Int, entry: NavBackStackEntry) {
    NavRouteContent(navController, caseIndex).invoke(this, entry, currentComposer, 0)
}
