package com.peldetra.meetingtranscription.data.db

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.dao.RecordingMenuState
import app.dao.TransactionRunner
import app.dao.UploadRecordWriter
import com.peldetra.meetingtranscription.worker.getPendingRecords
import repositories.LlmModelRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * Main-thread queries are allowed because runBlocking calls the DAOs on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ctx, AppDatabase::class.java).allowMainThreadQueries().build()

    @After fun close() = db.close()

    @Test fun addressesObserveInOrderAndKeepOneDefault() = runBlocking {
        val dao = db.transmissionAddressDao()
        val a = dao.insertTransmissionAddress(TransmissionAddress(url = "http://a", name = "a", isDefault = false, createTime = 1))
        // Collects the first two emissions on another thread; the sleep lets the first one (only
        // a) arrive before b is inserted.
        val seen = async(Dispatchers.Default) { dao.observeAddresses().take(2).toList() }
        Thread.sleep(300)
        val b = dao.insert(TransmissionAddress(url = "http://b", name = null, isDefault = false, createTime = 2))
        // The second emission lists b (createTime 2) ahead of a (createTime 1).
        assertEquals(listOf(listOf(a), listOf(b, a)), seen.await().map { l -> l.map { it.id } })
        dao.updateTransmissionAddressAsDefault(a)
        dao.updateTransmissionAddressAsDefault(b)
        // Making b default after a leaves one default; b comes first, so [true, false].
        assertEquals(listOf(true, false), dao.getAllAddresses().map { it.isDefault })
        val ai = db.aiAssistantAddressDao()
        ai.insert(AIAssistantAddress(url = "u1", name = null, isDefault = true))
        // The id returned by insert becomes the new default, which takes it from u1.
        ai.setDefaultAIAssistantAddress(ai.insert(AIAssistantAddress(url = "u2", name = null, isDefault = false)))
        assertEquals(listOf("u2"), ai.getAllAddresses().take(1).toList()[0].filter { it.isDefault }.map { it.url })
    }

    @Test fun uploadStatusRoundTripAndPending() = runBlocking {
        val dao = db.uploadRecordDao()
        val r = UploadRecord(0, "/f", "f.m4a", 3, "sha", RecordingMenuState.PENDING, 1, 1, 0, null)
        UploadRecordWriter(dao, r, 1).call()
        // single(): exactly one pending record may exist.
        val stored = getPendingRecords(dao).single()
        dao.updateRecord(stored.copy(status = RecordingMenuState.SUCCESS))
        assertEquals(RecordingMenuState.SUCCESS, dao.getRecordByFileNameSuspend("f.m4a")!!.status)
        assertEquals(0, getPendingRecords(dao).size)
    }

    @Test fun logoutClearsUsersAndRuleDeleteCascades() = runBlocking {
        val users = db.userDao()
        // Expiry Long.MAX_VALUE keeps the token from ever counting as expired.
        users.database.withTx { users.insertAdapter.insert(User("u", "e", "tok", "Bearer", Long.MAX_VALUE, 1, "n")) }
        assertEquals("tok", users.validToken)
        TransactionRunner(users, 4).call()
        assertEquals(null, users.currentUser)
        val rules = db.smsForwardRuleDao()
        val id = rules.insert(SmsForwardRule(name = null, senderFilter = "1", subscriptionId = null, webhookUrl = "w", apiKey = "k", enabled = true))
        val w = db.openHelper.writableDatabase
        // Raw insert bypasses the DAO; deleting the rule below must remove this row through the
        // cascade.
        w.execSQL("INSERT INTO sms_forward_messages (messageId, ruleId, `from`, body, timestamp, partCount, status, attempts, receivedAt, createTime, updateTime) VALUES ('m', ?, 'f', 'b', 0, 1, 'PENDING', 0, 0, 0, 0)", arrayOf(id))
        rules.delete(rules.observeRules().take(1).toList()[0][0])
        assertEquals(0L, w.compileStatement("SELECT COUNT(*) FROM sms_forward_messages").simpleQueryForLong())
    }

    private fun AppDatabase_Impl.withTx(block: () -> Unit) = runInTransaction(block)
}

@RunWith(RobolectricTestRunner::class)
class AppDatabaseFileTest {
    private val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test fun migrationAddsDisplayNameAndModelsKeepOneActive() = runBlocking {
        // A version 1 file: today's tables, but users without displayName.
        Room.databaseBuilder(ctx, AppDatabase::class.java, "dty-meeting-transcription").build().apply { openHelper.writableDatabase; close() }
        // Opened with plain SQLite to turn the file into a version 1 layout behind Room's back.
        val old = SQLiteDatabase.openDatabase(ctx.getDatabasePath("dty-meeting-transcription").path, null, 0)
        old.execSQL("DROP TABLE users")
        old.execSQL("CREATE TABLE users (userId TEXT NOT NULL PRIMARY KEY, userEmail TEXT NOT NULL, accessToken TEXT NOT NULL, tokenType TEXT NOT NULL, expire INTEGER NOT NULL, updateTime INTEGER NOT NULL)")
        old.execSQL("INSERT INTO users VALUES ('u', 'e', 't', 'b', 0, 0)")
        // Version 1 makes the next open through getDatabase migrate; the existing row must then
        // read displayName as "".
        old.version = 1
        old.close()
        assertEquals("", withContext(Dispatchers.IO) { AppDatabase.getDatabase(ctx).userDao().currentUser!!.displayName })
        val repo = LlmModelRepository(ctx)
        val m = LlmModel(displayName = "m", baseUrl = "b", apiKey = "k", model = "x", isActive = false)
        val first = repo.saveModel(m, false)
        // Saving a second model as active leaves only it active.
        val second = repo.saveModel(m, true)
        assertEquals(listOf(second), repo.dao.getAll().filter { it.isActive }.map { it.id })
        // Deleting the active model makes the remaining one active.
        repo.deleteModel(second)
        assertEquals(first, repo.dao.getActive()!!.id)
    }
}
