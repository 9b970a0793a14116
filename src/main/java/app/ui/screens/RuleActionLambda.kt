package app.ui.screens

import androidx.compose.runtime.MutableState
import com.peldetra.meetingtranscription.data.db.SmsForwardRule

/**
 * Click callback that marks rule as the selected rule by writing it into ruleState.
 */
class RuleActionLambda(
    private val rule: SmsForwardRule,
    private val ruleState: MutableState<SmsForwardRule?>
) : Function0<Unit> {
    override fun invoke() {
        // Overwrites any earlier selection; recomposes readers of ruleState.
        ruleState.value = rule
    }
}
