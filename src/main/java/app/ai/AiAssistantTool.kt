package app.ai

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavController

/**
 * A tool on the AI-assistant grid: title, icon, route and key, and the screen its route shows.
 * Tools name their route either `route` or `routeName`; each reads the other.
 */
abstract class AiAssistantTool {
    abstract val title: String
    abstract val icon: ImageVector
    /**
     * A subclass must override route or routeName; with neither, each getter calls the other
     * without end.
     */
    open val route: String get() = routeName
    open val routeName: String get() = route
    abstract val toolKey: String
    val label: String get() = title
    val id: String get() = toolKey

    fun route(): String = route

    @Composable
    abstract fun Content(navController: NavController)
}
