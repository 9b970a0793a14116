package app.dao

import android.database.Cursor
import androidx.room.CoroutinesRoom
import app.util.InsertAdapter
import app.util.MultiTableUpdateDeleteAdapter
import com.peldetra.meetingtranscription.data.db.AppDatabase_Impl
import com.peldetra.meetingtranscription.data.db.SmsForwardRule
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/** Room DAO of sms_forward_rules. */
interface SmsForwardRuleDao {
    fun observeRules(): Flow<List<SmsForwardRule>>
    suspend fun insert(rule: SmsForwardRule): Long
    suspend fun update(rule: SmsForwardRule)
    suspend fun delete(rule: SmsForwardRule)
}

class SmsForwardRuleDaoImpl(@JvmField val database: AppDatabase_Impl) : SmsForwardRuleDao {
    @JvmField val insertAdapter = InsertAdapter(database, 9)
    @JvmField val updateAdapter = MultiTableUpdateDeleteAdapter(database, 9)
    /**
     * Deletes use their own adapter rather than the update one.
     */
    @JvmField val deleteAdapter = MultiTableUpdateDeleteAdapter(database, 10)

    /**
     * Newest rule first.
     */
    override fun observeRules(): Flow<List<SmsForwardRule>> =
        observe(database, "sms_forward_rules", "SELECT * FROM sms_forward_rules ORDER BY createTime DESC", ::row)
    /**
     * The writer returns the id as Any, hence the cast.
     */
    override suspend fun insert(rule: SmsForwardRule): Long = CoroutinesRoom.execute(database, true, SmsForwardRuleWriter(this, rule, 0)) as Long
    override suspend fun update(rule: SmsForwardRule) { CoroutinesRoom.execute(database, true, SmsForwardRuleWriter(this, rule, 1)) }
    /**
     * Runs in its own transaction like the writes above, but through write instead of the writer.
     */
    override suspend fun delete(rule: SmsForwardRule) { write(database) { deleteAdapter.handle(rule) } }

    /** Forwarded and failed message counts of each rule that has messages, by rule id. */
    fun observeStats(): Flow<List<Pair<Long, Pair<Int, Int>>>> = observe(database, "sms_forward_messages",
        "SELECT ruleId, SUM(status = 'SENT') AS sent, SUM(status = 'FAILED') AS failed FROM sms_forward_messages GROUP BY ruleId"
    ) { c -> c.long("ruleId") to (c.long("sent").toInt() to c.long("failed").toInt()) }

    /**
     * name and subscriptionId may be NULL. The other text columns throw NullPointerException when
     * NULL.
     */
    private fun row(c: Cursor) = SmsForwardRule(c.long("id"), c.text("name"), c.text("senderFilter")!!,
        c.getColumnIndexOrThrow("subscriptionId").let { if (c.isNull(it)) null else c.getInt(it) },
        c.text("webhookUrl")!!, c.text("apiKey")!!, c.long("enabled") != 0L, c.long("createTime"), c.long("updateTime"))
}

/** Writes one rule in its own transaction: mode 0 inserts and returns the id, any other mode updates. */
class SmsForwardRuleWriter(private val dao: SmsForwardRuleDaoImpl, private val rule: SmsForwardRule, private val mode: Int) : Callable<Any> {
    /**
     * The whole write runs in one transaction, off the main thread when called through
     * CoroutinesRoom.execute.
     */
    override fun call(): Any = dao.database.runInTransaction(Callable<Any> {
        // Mode 0 yields the new row id. Any other mode yields Unit, dropping what handle returns.
        if (mode == 0) dao.insertAdapter.insertAndReturnId(rule) else dao.updateAdapter.handle(rule).let { Unit }
    })
}
