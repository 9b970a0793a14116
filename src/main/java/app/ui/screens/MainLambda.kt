/*
 * One composable class runs four unrelated bodies chosen by kind. Each kind reads source, holder
 * and the call arguments as different types. A caller must pass values matching the kind, or the
 * casts fail at run time.
 */
package app.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.compose.LocalOwnersProvider
import app.binding.AssistantTextBubble
import app.binding.AssistantText
import app.binding.FinanceChatColors
import app.binding.HeaderEntry
import app.binding.UserMessageBubble
import app.ai.AiAssistantTool
import app.actions.ActionLambda
import app.calsaro.ComposeLambda
import kotlin.jvm.internal.Lambda

class MainLambda(
    private val kind: Int,
    private val source: Any,
    private val holder: Any,
) : Lambda<Unit>(4), @Composable (Any?, Any?) -> Unit {

    @Composable
    override fun invoke(scope: Any?, argument: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 is used for the tools grid. Source is a list of AiAssistantTool and the
                // argument is the cell index. Unlike GridItemLambda, no long-press is attached.
                val item = (source as List<*>)[argument as Int] as AiAssistantTool

                AIAssistantGridIcon(
                    title = item.label,
                    icon = item.icon,
                    onClick = ActionLambda(14, holder as NavController, item),
                )
            }

            // Kind 1 ignores both call arguments and lets the tool draw its own content.
            1 -> (source as AiAssistantTool).Content(holder as NavController)

            2 -> {
                // The when has no else branch, so elements that are neither HeaderEntry nor
                // AssistantText draw nothing.
                when (val item = (source as List<*>)[argument as Int]) {
                    is HeaderEntry -> UserMessageBubble(item.text, holder as FinanceChatColors)
                    is AssistantText -> AssistantTextBubble(item.text, holder as FinanceChatColors)
                }
            }

            else -> {
                val entry = argument as NavBackStackEntry
                val saveableState = source as SaveableStateHolder

                // Finds the last back-stack entry equal to the one being animated. If that entry
                // has already left the back stack, nothing is drawn for it.
                val matched = (holder as State<List<NavBackStackEntry>>).value
                    .lastOrNull { existing -> existing == entry }

                if (matched != null) {
                    // The matched entry supplies its own owners and the saveable-state holder to
                    // the content. The animation scope is passed on through ComposeLambda.
                    matched.LocalOwnersProvider(
                        saveableState,
                        ComposeLambda(5, matched, scope as AnimatedContentScope),
                    )
                }
            }
        }
    }
}
