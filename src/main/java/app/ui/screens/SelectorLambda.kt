/*
 * Groups many one-argument callbacks into one class and picks the behaviour by kind. These give
 * stable keys for addresses, tools, finance accounts, agents and SMS rules, full-row grid spans
 * for headers and dividers, a text-change handler that does nothing, and a popUpTo option that
 * makes the pop inclusive. Each use site takes a preset companion instance, so the kind and the
 * argument type must match or the cast throws.
 */
package app.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.PopUpToBuilder
import app.ai.AiAssistantTool
import app.agent.AccountItem
import app.agent.Agent
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress
import com.peldetra.meetingtranscription.data.db.SmsForwardRule
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import kotlin.jvm.internal.Lambda

class SelectorLambda(
    arity: Int,
    val kind: Int,
) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    /**
     * Kinds 12 to 16, and any kind above 17, fall to else and treat the argument as a
     * TransmissionAddress. transmissionKey uses 18 to reach that branch.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as AIAssistantAddress).id
        // maxLineSpan makes the item fill the whole row whatever the number of columns.
        1 -> GridItemSpan((p1 as LazyGridItemSpanScope).maxLineSpan)
        2 -> GridItemSpan((p1 as LazyGridItemSpanScope).maxLineSpan)
        // The prefixes keep keys apart when ids match. For example, tool id 3 gives tool_3 while
        // agent id 3 gives opc_3.
        3 -> "tool_${(p1 as AiAssistantTool).id}"
        4 -> GridItemSpan((p1 as LazyGridItemSpanScope).maxLineSpan)
        5 -> "finance_${(p1 as AccountItem).id}"
        6 -> GridItemSpan((p1 as LazyGridItemSpanScope).maxLineSpan)
        7 -> GridItemSpan((p1 as LazyGridItemSpanScope).maxLineSpan)
        8 -> "opc_${(p1 as Agent).id}"
        // Ignores the new text; used where the field is read-only.
        9 -> Unit
        // With inclusive set, the popUpTo destination itself is popped as well.
        10 -> with(p1 as PopUpToBuilder) { inclusive = true }
        11 -> with(p1 as PopUpToBuilder) { inclusive = true }
        17 -> (p1 as SmsForwardRule).id
        else -> (p1 as TransmissionAddress).addressId
    }

    companion object {
        @JvmField val aiAddressKey = SelectorLambda(1, 0)
        @JvmField val toolsDividerSpan = SelectorLambda(1, 1)
        @JvmField val toolsHeaderSpan = SelectorLambda(1, 2)
        @JvmField val toolKey = SelectorLambda(1, 3)
        @JvmField val financeHeaderSpan = SelectorLambda(1, 4)
        @JvmField val financeKey = SelectorLambda(1, 5)
        @JvmField val opcDividerSpan = SelectorLambda(1, 6)
        @JvmField val opcHeaderSpan = SelectorLambda(1, 7)
        @JvmField val opcKey = SelectorLambda(1, 8)
        @JvmField val ignoreTextChange = SelectorLambda(1, 9)
        @JvmField val popUpToInclusiveA = SelectorLambda(1, 10)
        @JvmField val popUpToInclusiveB = SelectorLambda(1, 11)
        @JvmField val smsRuleKey = SelectorLambda(1, 17)
        @JvmField val transmissionKey = SelectorLambda(1, 18)
    }
}
