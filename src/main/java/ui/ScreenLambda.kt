package ui

import app.dao.SmsForwardRuleDaoImpl
import app.ui.screens.ForwardRuleIoSaver
import com.peldetra.meetingtranscription.data.db.SmsForwardRule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Switch callbacks; kind 3 saves a rule's new enabled flag (ForwardRuleIoSaver) in the screen's scope. */
class ScreenLambda(
    private val scope: CoroutineScope,
    private val dao: SmsForwardRuleDaoImpl,
    private val rule: SmsForwardRule,
    private val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        scope.launch(block = ForwardRuleIoSaver(dao, rule, enabled))
    }
}
