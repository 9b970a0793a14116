package app.ui.screens

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import com.peldetra.meetingtranscription.worker.resetDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.TransmissionReceiver

/**
 * Drops the app's database singleton and opens a new one. SmartMeetingScreenTest uses it too.
 */
fun freshDao(): app.dao.TransmissionAddressDao {
    resetDatabase()
    return AppDatabase.getDatabase(ApplicationProvider.getApplicationContext()).transmissionAddressDao()
}

@RunWith(RobolectricTestRunner::class)
class TranscriptionListScreenTest {
    @get:Rule val rule = createAndroidComposeRule<androidx.activity.ComponentActivity>()
    private val r = TransmissionReceiver()
    private val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("app_settings", 0)
    init { app.di.AppGraph.init(ApplicationProvider.getApplicationContext()) } // the tab's dictation controller uses the stick link

    @After fun stop() { r.stop(); resetDatabase() }

    private fun waitText(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test fun homeTabPicksConnectsTypesAndSends() {
        val dao = freshDao()
        rule.setContent { TranscriptionListScreen { Unit } }
        waitText("点击右上角扫描二维码，或前往「我的」添加传声筒地址")
        // Inserted after the empty state is shown. The first default address becomes the selection
        // and is stored in preferences.
        val a = runBlocking { dao.insert(TransmissionAddress(url = r.url, name = "PC-A", isDefault = true)) }
        val b = runBlocking { dao.insert(TransmissionAddress(url = "ws://127.0.0.1:9/", name = "PC-B", isDefault = false)) }
        waitText("PC-A")
        assertEquals(a, prefs.getLong("selected_transmission_address_id", -1))
        rule.onNodeWithText("发送").performClick()
        waitText("输入框为空")
        rule.onNode(hasSetTextAction()).performTextInput("hello 12345")
        // "hello 12345" is 11 characters.
        waitText("11 字符")
        // The text and an enter arrive at the receiver without 发送 being tapped.
        rule.waitUntil(10_000) { r.typed.size == 2 }
        waitText("已发送")
        rule.onNodeWithText("Tab").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("abc")
        rule.onNodeWithText("发送").performClick()
        // Three characters are under the five-character minimum.
        waitText("至少需要5个字符才能发送")
        rule.onNodeWithText("清空").performClick()
        waitText("0 字符")
        rule.onNodeWithText("测试: Hello World + Enter").performScrollTo().performClick()
        rule.waitUntil(10_000) { r.typed.size == 4 }
        // The test button sends lower-cased "hello world" followed by enter.
        assertEquals(listOf("hello 12345", "enter", "hello world", "enter"), r.typed)
        rule.onNodeWithText("PC-A").performClick()
        rule.onNodeWithText("PC-B").performClick()
        assertEquals(b, prefs.getLong("selected_transmission_address_id", -1))
    }

    @Test fun qrIconScansAnAddressIntoANewRow() {
        val dao = freshDao()
        org.robolectric.Shadows.shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(android.Manifest.permission.CAMERA)
        rule.setContent { TranscriptionListScreen { Unit } }
        rule.onNodeWithContentDescription("扫描二维码添加地址").performClick()
        waitText("将二维码放入框内扫描")
        // The code carries host:port without a scheme or trailing slash. The new row gets the full
        // ws URL without the slash, and it is not default.
        val frame = stubs.QrCameraFrame(r.url.removePrefix("ws://").trimEnd('/'))
        rule.runOnIdle {
            val root = rule.activity.window.decorView
            // The camera preview is found through its view tag, searching the view tree
            // depth-first.
            fun find(v: android.view.View): transmission.CameraPreview? = v.tag as? transmission.CameraPreview
                ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            find(root)!!.analyze(frame)
        }
        rule.waitForIdle()
        rule.waitUntil(10_000) { runBlocking { dao.getAllAddresses() }.isNotEmpty() }
        assertEquals(listOf(r.url.trimEnd('/') to false), runBlocking { dao.getAllAddresses() }.map { it.url to it.isDefault })
    }
}
