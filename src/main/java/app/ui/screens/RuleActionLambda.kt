package app.ui.screens

import androidx.compose.runtime.MutableState
import com.peldetra.meetingtranscription.data.db.SmsForwardRule

/**
 * Click callback that marks rule as the selected rule by writing it into ruleState.
 */
class RuleActionLambda(
    private val rule: SmsForwardRule,
    private val ruleState: MutableState<SmsForwardRule?>,
    // 0: edit, 1: delete; both select the rule in their own state
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        // Overwrites any earlier selection; recomposes readers of ruleState.
        ruleState.value = rule
    }
}
