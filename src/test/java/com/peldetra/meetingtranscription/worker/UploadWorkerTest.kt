package com.peldetra.meetingtranscription.worker

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker.Result
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.dao.RecordingMenuState
import app.recording.data.StorageSettings
import app.recording.ui.RecordingFileItem
import app.recording.ui.UploadStatusReceiver
import com.peldetra.meetingtranscription.data.db.AppDatabase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.UploadServer

@RunWith(RobolectricTestRunner::class)
class UploadWorkerTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private val db get() = AppDatabase.getDatabase(ctx)
    private val server = UploadServer()
    /**
     * Its content "audio" is what the upload test expects on the server.
     */
    private val file = File(ctx.getExternalFilesDir(null), "a.m4a").apply { writeText("audio") }

    @Before fun setUp() {
        // Test WorkManager so work enqueued by the workers runs without a real scheduler.
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx)
        // Points uploads at the local UploadServer.
        ctx.getSharedPreferences("upload_settings", Context.MODE_PRIVATE).edit().putString("upload_url", server.url).commit()
        runBlocking { db.uploadRecordDao().insertRecord(StorageSettings.newRecord(file)) }
    }

    /**
     * resetDatabase so the next test opens its own database instance.
     */
    @After fun tearDown() { server.close(); resetDatabase() }

    private fun user(expire: Long, token: String = "tok-1") = runBlocking(Dispatchers.IO) {
        // Seven columns, the last being displayName; expire is in epoch milliseconds.
        db.openHelper.writableDatabase.execSQL("INSERT INTO users VALUES ('u', 'e', ?, 'Bearer', ?, 0, 'n')", arrayOf(token, expire))
    }

    private fun run(): Pair<Result, RecordingMenuState> = runBlocking(Dispatchers.IO) {
        // Calls doWork directly, then reads the row's stored status.
        TestListenableWorkerBuilder<UploadWorker>(ctx).build().doWork() to db.uploadRecordDao().getRecordByFileNameSuspend("a.m4a")!!.status
    }

    @Test fun uploadsWithTokenAndBroadcastsToReceiver() {
        user(System.currentTimeMillis() + 60_000)
        val reports = mutableStateOf<List<RecordingFileItem>>(emptyList())
        val receiver = UploadStatusReceiver(kotlinx.coroutines.MainScope(), reports)
        // The action must match the upload-completed broadcast; not exported, so only this app's
        // broadcasts reach it.
        ctx.registerReceiver(receiver, android.content.IntentFilter("com.peldetra.meetingtranscription.UPLOAD_COMPLETED"), Context.RECEIVER_NOT_EXPORTED)
        assertEquals(Result.success() to RecordingMenuState.SUCCESS, run())
        assertEquals(listOf("tok-1"), server.tokens)
        assertEquals("audio", server.dir.listFiles()!!.single().readText())
        // The broadcast lands on the main looper: idle it and poll for about 5 s.
        for (i in 0..50) { ShadowLooper.idleMainLooper(); if (reports.value.isNotEmpty()) break; Thread.sleep(100) }
        assertEquals(listOf(RecordingMenuState.SUCCESS), reports.value.map { it.status })
    }

    @Test fun missingOrExpiredTokenEndsFailedAndRetries() {
        // Expired by one millisecond: the worker retries, marks FAILED and sends nothing to the
        // server.
        user(System.currentTimeMillis() - 1)
        assertEquals(Result.retry() to RecordingMenuState.FAILED, run())
        assertEquals(0, server.tokens.size)
    }

    @Test fun refusedUploadEndsFailed() {
        // An empty token gets the upload refused, which ends in failure, not retry.
        user(System.currentTimeMillis() + 60_000, token = "")
        assertEquals(Result.failure() to RecordingMenuState.FAILED, run())
    }

    @Test fun retryWorkerRequeuesFailedAndUnrecordedFiles() = runBlocking {
        val dao = db.uploadRecordDao()
        dao.updateRecord(dao.getRecordByFileNameSuspend("a.m4a")!!.copy(status = RecordingMenuState.FAILED))
        // b.m4a exists on disk but has no row yet.
        File(ctx.getExternalFilesDir(null), "b.m4a").writeText("b")
        val worker = TestListenableWorkerBuilder<RetryUploadWorker>(ctx)
            .setInputData(androidx.work.workDataOf("directory_path" to ctx.getExternalFilesDir(null)!!.path)).build()
        assertEquals(Result.success(), worker.doWork())
        // The enqueued UploadWorker may already be running on these rows: the retry count is the retry worker's mark.
        assertEquals(listOf("a.m4a" to 1, "b.m4a" to 0), listOf("a.m4a", "b.m4a").map { it to dao.getRecordByFileNameSuspend(it)!!.retryCount })
        // One UploadWorker is enqueued, found by its class-name tag.
        assertEquals(1, WorkManager.getInstance(ctx).getWorkInfosByTag(UploadWorker::class.java.name).get().size)
    }
}

/** Drops the app's database singleton so the next test opens its own file; it is left open, as a screen's Room flow or a worker may still be querying it. */
fun resetDatabase() {
    // A null receiver works only because the field is static.
    val field = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
    field.set(null, null)
}
