package app.ui.screens

import androidx.compose.runtime.MutableState
import app.dao.SmsForwardRuleDaoImpl
import com.peldetra.meetingtranscription.data.db.SmsForwardRule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Delete confirm of an SMS rule: removes the row (its messages go with it), then clears the selection. */
suspend fun AddSmsRuleLambda(dao: SmsForwardRuleDaoImpl, rule: SmsForwardRule, state: MutableState<*>) {
    // The delete runs on IO. The selection is cleared afterwards, back on the caller's dispatcher.
    // If the delete throws, the selection is kept.
    withContext(Dispatchers.IO) {
        dao.delete(rule)
    }
    @Suppress("UNCHECKED_CAST")
    (state as MutableState<Any?>).value = null
}
