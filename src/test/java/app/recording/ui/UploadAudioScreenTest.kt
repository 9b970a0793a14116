package app.recording.ui

import android.Manifest
import android.app.Application
import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.worker.resetDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.MediaStoreStandIn
import stubs.UploadServer

@RunWith(RobolectricTestRunner::class)
class UploadAudioScreenTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The local upload server records the tokens and files it receives; tearDown closes it.
     */
    private val server = UploadServer()
    @get:Rule val rule = createComposeRule()

    @After fun tearDown() { server.close(); resetDatabase() }

    @Test fun listsPhoneAudioBySourceAndUploadsOne() {
        MediaStoreStandIn.install(ctx)
        // Listing phone audio needs READ_MEDIA_AUDIO.
        shadowOf(ctx as Application).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // The upload target is read from this preference.
        ctx.getSharedPreferences("upload_settings", Context.MODE_PRIVATE).edit().putString("upload_url", server.url).commit()
        runBlocking(Dispatchers.IO) {
            // A signed-in user is written directly, with token "tok-9" and a time one minute
            // ahead, so the upload is authorised.
            AppDatabase.getDatabase(ctx).openHelper.writableDatabase.execSQL(
                "INSERT INTO users VALUES ('u', 'e', 'tok-9', 'Bearer', ?, 0, 'n')", arrayOf(System.currentTimeMillis() + 60_000))
        }
        rule.setContent { UploadAudioTool().Content(rememberNavController()) }
        rule.waitUntil(5000) { rule.onAllNodes(hasText("全部音频 (1)")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("蓝牙 (1)").assertExists()
        rule.onNodeWithText("点按语音文件即可上传").assertExists()
        rule.onNodeWithText("memo.wav").performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("已上传 f1", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // Exactly one request reached the server, carrying the stored token.
        assertEquals(listOf("tok-9"), server.tokens)
        assertEquals(MediaStoreStandIn.WAV.size.toLong(), server.dir.listFiles()!!.single().length())
        // The upload status is kept as "ok:" followed by the server's file id.
        val stored = ctx.getSharedPreferences("voice_file_upload_status", 0).all.values.single()
        assertEquals("ok:f1", stored)
    }
}
