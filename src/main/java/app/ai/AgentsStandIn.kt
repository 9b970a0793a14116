// TEMPORARY STAND-IN, agents branch only: copies of AiAssistantTool (recording part, app/ai/AiAssistantTool.kt)
// and AiAssistantToolRegistry (start part) so the AI-assistant grid builds before those land here.
// Delete this file (and its include line) when the owners' files are in the build.
package app.ai

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavController

abstract class AiAssistantTool {
    abstract val title: String
    abstract val icon: ImageVector
    open val route: String get() = routeName
    open val routeName: String get() = route
    abstract val toolKey: String
    val label: String get() = title
    val id: String get() = toolKey

    fun route(): String = route

    @Composable
    abstract fun Content(navController: NavController)
}

object AiAssistantToolRegistry {
    val tools = mutableListOf<AiAssistantTool>()

    fun register(tool: AiAssistantTool) {
        tools.removeAll { it.toolKey == tool.toolKey }
        tools.add(tool)
    }
}
