// TEMPORARY STAND-IN, agents branch only: kinds 1-8 (grid spans and keys) of the start part's
// app/ui/screens/SelectorLambda.kt, copied so the AI-assistant grid builds before that file compiles.
// Delete this file (and its include line) when SelectorLambda.kt is in the build; point its imports
// app.assistant.AiAssistantTool / app.finance.AccountItem / app.opc.Agent at app.ai / o2 / app.agent.
package app.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import app.agent.Agent
import app.ai.AiAssistantTool
import o2.AccountItem
import kotlin.jvm.internal.Lambda

class SelectorLambda(arity: Int, val kind: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        3 -> "tool_${(p1 as AiAssistantTool).id}"
        5 -> "finance_${(p1 as AccountItem).id}"
        8 -> "opc_${(p1 as Agent).id}"
        else -> GridItemSpan((p1 as LazyGridItemSpanScope).maxLineSpan)
    }

    companion object {
        @JvmField val gridSpanA = SelectorLambda(1, 1)
        @JvmField val gridSpanB = SelectorLambda(1, 2)
        @JvmField val toolKey = SelectorLambda(1, 3)
        @JvmField val gridSpanC = SelectorLambda(1, 4)
        @JvmField val financeKey = SelectorLambda(1, 5)
        @JvmField val gridSpanD = SelectorLambda(1, 6)
        @JvmField val gridSpanE = SelectorLambda(1, 7)
        @JvmField val opcKey = SelectorLambda(1, 8)
    }
}
