package app.agents

import android.content.ClipboardManager
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.ai.AiAssistantTool
import app.ai.AiAssistantToolRegistry
import app.ui.screens.AIAssistantScreen
import com.peldetra.meetingtranscription.data.db.LlmModel
import repositories.LlmModelRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AiAssistantTabTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * A tool defined only for this test; registering it must add a grid tile that opens its route.
     */
    private object Notes : AiAssistantTool() {
        override val title = "记事"
        override val icon = Icons.Default.Build
        override val toolKey = "notes"
        override val route = "notes_route"
        @Composable override fun Content(navController: NavController) = Text("notes screen")
    }

    @Test
    fun gridOpensAgentsAndToolsAndCopiesOnLongPress() {
        // Registered before setContent, so the tool is already in the registry at the grid's first
        // composition.
        AiAssistantToolRegistry.register(Notes)
        // An active model gives the picker an entry labelled displayName/model.
        runBlocking { LlmModelRepository(rule.activity).saveModel(LlmModel(displayName = "通义", baseUrl = "http://m.lan", apiKey = "k", model = "qwen", isActive = true), true) }
        lateinit var nav: NavHostController
        rule.setContent {
            nav = rememberNavController()
            // Each destination prints its agentId, so the test can check the route argument the
            // grid built.
            NavHost(nav, "tab") {
                composable("tab") { AIAssistantScreen(Modifier, nav) }
                composable("ai_assistant_tool_finance/{agentId}") { Text("finance " + it.arguments?.getString("agentId")) }
                composable("ai_assistant_tool_opc/{agentId}") { Text("opc " + it.arguments?.getString("agentId")) }
                composable("notes_route") { Notes.Content(nav) }
            }
        }
        rule.onNodeWithText("选择模型").performClick() // the top bar's model picker
        rule.onNodeWithText("通义/qwen").performClick()
        // Choosing a model must close the picker and leave the model's label shown exactly once.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("通义/qwen").fetchSemanticsNodes().size == 1 && rule.onAllNodesWithText("选择模型").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("财务小头头").performClick()
        rule.onNodeWithText("finance finance_default").assertExists()
        // Popping the back stack changes navigation state, so it runs on the UI thread.
        rule.runOnUiThread { nav.popBackStack() }
        // Later tiles may lie off screen, so each is scrolled into view before the click.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("总经理"))
        rule.onNodeWithText("总经理").performClick()
        rule.onNodeWithText("opc opc_gm").assertExists()
        rule.runOnUiThread { nav.popBackStack() }
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("记事"))
        rule.onNodeWithText("记事").performClick()
        rule.onNodeWithText("notes screen").assertExists()
        rule.runOnUiThread { nav.popBackStack() }
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("财务小头头"))
        // A long press must copy the tile's title to the clipboard.
        rule.onNodeWithText("财务小头头").performTouchInput { longClick() }
        val clip = rule.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard write is polled for, not checked right away.
        rule.waitUntil(5_000) { rule.waitForIdle(); clip.primaryClip?.getItemAt(0)?.text == "财务小头头" }
    }
}
