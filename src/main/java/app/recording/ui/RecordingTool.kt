/*
 * Exposes the recording tab as an assistant tool with a fixed title, mic icon, route and key;
 * `Content` renders `RecordingTab` with the caller's `NavController`.
 */
package app.recording.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavController
import app.ai.AiAssistantTool

class RecordingTool() : AiAssistantTool() {
    private val iconVector: ImageVector = Icons.Default.Mic
    private val toolId: String = "ai_assistant_tool_recording"

    /**
     * Each getter returns a constant, so repeated reads always give the same value.
     */
    override val title: String get() {
        return "会议纪录"
    }
    override val icon: ImageVector get() {
        return iconVector
    }
    override val route: String get() {
        return "recording"
    }
    override val toolKey: String get() {
        return toolId
    }
    @Composable
    override fun Content(navController: NavController) {
        RecordingTab(
            navController = navController,
        )
    }
}
