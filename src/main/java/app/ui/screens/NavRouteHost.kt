package app.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.ai.AiAssistantTool

/** A route's content in the nav graph: the page that caseIndex picks (see NavRouteContent). */
@Composable
fun AnimatedContentScope.NavRouteContent(navController: NavController, caseIndex: Int, entry: NavBackStackEntry) {
    // The extension receiver is passed as the AnimatedContentScope argument. currentComposer is
    // the composer running this call.
    NavRouteContent(navController, caseIndex).invoke(this, entry, currentComposer, 0)
}

/** A registered tool's route: the tool's own screen (MainLambda kind 1). */
@Composable
fun AiAssistantToolContent(kind: Int, tool: AiAssistantTool, navController: NavController, entry: NavBackStackEntry) {
    // The first argument is null, so the tool screen is given only the back stack entry.
    MainLambda(kind, tool, navController)(null, entry)
}
