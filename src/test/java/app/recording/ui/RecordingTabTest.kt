package app.recording.ui

import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.dao.RecordingMenuState
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.service.AudioRecordService
import com.peldetra.meetingtranscription.worker.UploadWorker
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecordingTabTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    @get:Rule val rule = createComposeRule()

    /**
     * The database is reset after each test so that upload records do not carry over.
     */
    @org.junit.After fun tearDown() = com.peldetra.meetingtranscription.worker.resetDatabase()

    @Test fun recordsIntoListAndQueuesUpload() {
        // Recording completion enqueues an upload, which needs the test WorkManager.
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx)
        val dir = ctx.getExternalFilesDir(null)!!
        File(dir, "old.m4a").writeBytes(ByteArray(10))
        rule.setContent { RecordingTab(navController = rememberNavController()) }
        rule.onNodeWithText("old.m4a").assertIsDisplayed()
        // The one 10-byte file shows as "10 B"; free space depends on the host, so only the start
        // of the line is matched.
        rule.onNodeWithText("1 个录音 · 占用 10 B · 可用", substring = true).assertExists() // the storage figures
        rule.onNodeWithContentDescription("新建").performClick()
        rule.onNodeWithText("开始录音").performClick()
        rule.onNodeWithText("录音机").assertIsDisplayed()
        // Starting a recording starts the service; its intent is then replayed into a real service
        // instance below.
        rule.waitUntil(5000) { shadowOf(ctx as android.app.Application).peekNextStartedService() != null }
        val start = shadowOf(ctx as android.app.Application).nextStartedService
        assertEquals(AudioRecordService.ACTION_START, start.action)
        rule.onNodeWithContentDescription("标记").performClick() // the mark button opens the topic picker
        rule.onNodeWithText("日常会议").assertExists()
        rule.onNodeWithText("取消").performSemanticsAction(SemanticsActions.OnClick) // on the small test screen its button lies past the half-height sheet
        rule.onAllNodesWithText("日常会议").assertCountEquals(0)
        // The service records (MediaRecorder is Robolectric's shadow); the dialog pauses, resumes and
        // stops it, the note being the topic.
        val service = Robolectric.buildService(AudioRecordService::class.java, start).create().startCommand(0, 1)
        // Each dialog action sends an intent to the service; this takes the next one and checks
        // its action.
        fun sent(action: String) = shadowOf(ctx as android.app.Application).nextStartedService.also { assertEquals(action, it.action) }
        // The note is typed with spaces; the topic is expected trimmed in the stop intent.
        rule.onNode(hasSetTextAction() and hasText("备注")).performTextInput(" 周会 ")
        // Pause relabels the button "继续" and resume relabels it back, each sending the same toggle
        // action.
        for ((label, next) in listOf("暂停" to "继续", "继续" to "暂停")) {
            rule.onNodeWithText(label).performTouchInput { click(androidx.compose.ui.geometry.Offset(centerX, -24.dp.toPx())) } // its button
            rule.onNodeWithText(next).assertExists()
            service.withIntent(sent(AudioRecordService.ACTION_PAUSE_RESUME)).startCommand(0, 2)
        }
        rule.onNodeWithContentDescription("停止").performClick()
        // The stop intent carries the trimmed note as "meeting_topic".
        service.withIntent(sent(AudioRecordService.ACTION_STOP).also { assertEquals("周会", it.getStringExtra("meeting_topic")) }).startCommand(0, 3)
        // The completion broadcast names the file, whose name starts with the topic.
        val done = shadowOf(ctx).broadcastIntents.last { it.action == AudioRecordService.ACTION_RECORDING_COMPLETED }
        val path = done.getStringExtra("file_path")!!
        assertEquals(true, File(path).name.startsWith("周会_recording_"))
        File(path).writeBytes(ByteArray(10)) // the microphone's output
        // The list refreshes to show the new recording.
        rule.waitUntil(5000) { rule.onAllNodes(androidx.compose.ui.test.hasText(File(path).name)).fetchSemanticsNodes().isNotEmpty() }
        // Upload work is tagged with UploadWorker's class name.
        rule.waitUntil(5000) { WorkManager.getInstance(ctx).getWorkInfosByTag(UploadWorker::class.java.name).get().isNotEmpty() }
        val record = runBlocking { AppDatabase.getDatabase(ctx).uploadRecordDao().getRecordByFileNameSuspend(File(path).name) }
        // The test WorkManager runs the queued upload at once; without a signed-in user it ends FAILED.
        assertEquals(RecordingMenuState.FAILED, record!!.status)
        // The row menu opens the audio edit dialog for the file.
        rule.onAllNodesWithContentDescription("更多")[0].performClick()
        rule.onNodeWithText("编辑").performClick()
        rule.onNodeWithText("转文本").assertExists()
    }

    @Test fun rowMenuRenamesSharesAndDeletes() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx)
        val dir = ctx.getExternalFilesDir(null)!!
        File(dir, "a.m4a").writeBytes(ByteArray(10))
        rule.setContent { RecordingTab(navController = rememberNavController()) }
        fun menu(item: String) {
            // Opens the menu of the first row, then picks the item.
            rule.onAllNodesWithContentDescription("更多")[0].performClick()
            rule.onNodeWithText(item).performClick()
        }
        menu("重命名")
        // The rename field shows the name without its extension; the new name is stored trimmed
        // with ".m4a" kept.
        rule.onNode(hasSetTextAction() and hasText("a")).performTextReplacement(" 周会 ")
        rule.onNodeWithText("确定").performClick()
        fun shown(name: String) = rule.onAllNodesWithText(name).fetchSemanticsNodes().size // the list reloads on Dispatchers.IO
        rule.waitUntil(5000) { shown("周会.m4a") == 1 }
        rule.onNodeWithText("周会.m4a").assertIsDisplayed()
        menu("分享") // a chooser for the file, through the app's FileProvider
        val chooser = shadowOf(ctx as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        // The shared uri uses the app's FileProvider authority under its "recordings" path.
        assertEquals(listOf("com.peldetra.meetingtranscription.fileprovider", "/recordings/周会.m4a"), listOf(uri.authority, uri.path))
        menu("删除")
        rule.waitUntil(5000) { shown("周会.m4a") == 0 }
        // Deleting removes the file from disk, not only from the list.
        assertEquals(listOf<String>(), dir.list()!!.filter { it.endsWith(".m4a") })
    }

    @Test fun playTapPlaysTheFileWithMedia3ToTheEnd() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx)
        File(ctx.getExternalFilesDir(null)!!, "memo.wav").writeBytes(stubs.MediaStoreStandIn.WAV)
        rule.setContent { RecordingTab(navController = rememberNavController()) }
        rule.onNodeWithContentDescription("播放").performClick()
        rule.onNodeWithContentDescription("暂停").assertIsDisplayed()
        val seekBar = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
        // While a file plays, its row shows exactly one seek bar.
        assertEquals(1, seekBar.fetchSemanticsNodes().size)
        // media3 plays the one-second file on its own thread as the clock moves; only its end (not an
        // error) releases the row: play again, no seek bar.
        rule.waitUntil(10_000) {
            // Each poll advances the fake clock 50 ms and sleeps 10 ms of real time for the player
            // thread.
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(50)); Thread.sleep(10); rule.waitForIdle()
            seekBar.fetchSemanticsNodes().isEmpty()
        }
        rule.onNodeWithContentDescription("播放").assertIsDisplayed()
    }
}
