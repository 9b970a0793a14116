/*
 * Registers the daily report screen as an assistant tool. The overridden properties supply its
 * title, icon, route and key, and Content renders DailyReportScreen with whatever NavController
 * the host passes in.
 */
package app.recording.ui

import app.ai.AiAssistantTool
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavController

/**
 * 日报工具
 */
class DailyReportTool : AiAssistantTool() {
    override val title: String = "日报"
    override val icon: ImageVector = Icons.Default.Description
    override val routeName: String = "daily_report"
    override val toolKey: String = "ai_assistant_tool_daily_report"

    /**
     * The screen is called with its default modifier, so it fills the space the host gives it.
     */
    @Composable
    override fun Content(navController: NavController) {
        DailyReportScreen(navController = navController)
    }
}
