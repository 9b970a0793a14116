/*
 * Defines a tool with a fixed route, title, icon and key by overriding the AiAssistantTool
 * members, and draws its screen by passing the navigation controller to TweetConverterScreen.
 */
package app.recording.ui

import app.ai.AiAssistantTool
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/**
 * 发推神语 AI 工具。
 */
class TweetConverterTool : AiAssistantTool() {

    override val route = "tweet_converter"
    override val title = "发推神语"
    override val icon = Icons.Default.AutoAwesome
    override val toolKey = "ai_assistant_tool_tweet_converter"

    @Composable
    override fun Content(navController: NavController) {
        TweetConverterScreen.TweetConverterScreen(navController)
    }
}
