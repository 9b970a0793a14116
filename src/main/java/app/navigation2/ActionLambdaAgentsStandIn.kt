// TEMPORARY STAND-IN, agents branch only: kinds 12-16 of the start part's app/navigation2/ActionLambda.kt
// (AI-assistant grid taps and long-presses), copied so the grid builds before that file compiles.
// Delete this file (and its include line) when ActionLambda.kt is in the build; point its imports
// agents.Agent / finance.AccountItem / tools.AiAssistantTool at app.agent.Agent / o2.AccountItem / app.ai.AiAssistantTool.
package app.navigation2

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import app.agent.Agent
import app.ai.AiAssistantTool
import o2.AccountItem

internal class ActionLambda(private val caseId: Int, private val target: Any?, private val payload: Any?) : () -> Unit {
    override fun invoke() {
        when (caseId) {
            12 -> {
                val nav = target as NavController
                val agent = payload as Agent
                nav.navigate("ai_assistant_tool_opc/${agent.id}")
            }
            13 -> {
                val state = payload as MutableState<Agent?>
                state.value = target as Agent
            }
            14 -> {
                val nav = target as NavController
                val tool = payload as AiAssistantTool
                nav.navigate(tool.route())
            }
            15 -> {
                val nav = target as NavController
                val account = payload as AccountItem
                nav.navigate("ai_assistant_tool_finance/${account.id}")
            }
            16 -> {
                val state = payload as MutableState<AccountItem?>
                state.value = target as AccountItem
            }
        }
    }
}
