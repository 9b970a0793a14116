/*
 * Registers the audio upload screen as an AI assistant tool. The tool gives the screen a key, a
 * title, an icon and a navigation route, and draws that screen as its content.
 */
package app.recording.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Upload
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.ai.AiAssistantTool

/** AI assistant tool that opens the audio upload screen. */
class UploadAudioTool : AiAssistantTool() {
    override val toolKey = "upload_audio"
    override val title = "上传音频"
    override val icon = Icons.Default.Upload
    override val route = "ai_assistant_tool_upload_audio"

    @Composable
    override fun Content(navController: NavController) {
        // Passes on the caller's NavController so the upload screen navigates in the same back
        // stack.
        UploadAudioScreen(navController = navController)
    }
}
