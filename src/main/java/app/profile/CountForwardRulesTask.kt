/*
 * Summarizes the rule list state into total and enabled counts, written as one ForwardRuleSummary.
 */
package app.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.peldetra.meetingtranscription.data.db.SmsForwardRule

class CountForwardRulesTask(
    private val ruleList: State<List<SmsForwardRule>>,
    private val ruleCount: MutableState<ForwardRuleSummary>
) {
    suspend fun run() {
        val total = ruleList.value.size
        // A null enabled value counts as disabled, since only true matches.
        val enabled = ruleList.value.count { it.enabled == true }
        ruleCount.value = ForwardRuleSummary(total, enabled)
    }
}
