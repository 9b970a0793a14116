/*
 * Persists a forwarding rule's enabled toggle. ForwardRuleIoSaver moves to Dispatchers.IO and runs
 * ForwardRuleSaver there. ForwardRuleSaver opens a Room transaction on the repository's database
 * and passes SmsForwardRuleWriter a copy of the rule with the new flag and a fresh update time.
 */
package app.ui.screens

import androidx.room.withTransaction
import app.dao.SmsForwardRuleDaoImpl
import app.dao.SmsForwardRuleWriter
import com.peldetra.meetingtranscription.data.db.SmsForwardRule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在事务中写入规则的新 enabled 状态与当前更新时间。
 */
class ForwardRuleSaver(
    private val repository: SmsForwardRuleDaoImpl,
    private val rule: SmsForwardRule,
    private val newEnabled: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The copy leaves the caller's rule untouched. The timestamp is read when the transaction
        // block starts. If the writer throws, Room rolls the transaction back.
        repository.database.withTransaction { SmsForwardRuleWriter(repository, rule.copy(enabled = newEnabled, updateTime = System.currentTimeMillis()), 2).call() }
    }
}

/**
 * 在 IO 调度器上执行 [ForwardRuleSaver]。
 */
class ForwardRuleIoSaver(
    private val repository: SmsForwardRuleDaoImpl,
    private val rule: SmsForwardRule,
    private val newEnabled: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // ForwardRuleSaver already has the (CoroutineScope) -> Unit block shape withContext
        // expects. The caller suspends until the save finishes, and failures are rethrown to it.
        withContext(Dispatchers.IO, ForwardRuleSaver(repository, rule, newEnabled))
    }
}
