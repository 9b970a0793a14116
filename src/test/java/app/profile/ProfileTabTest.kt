package app.profile

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.ui.screens.DeviceTabContent
import app.ui.screens.UpdateDialog
import app.update.AppVersionInfo
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import com.peldetra.meetingtranscription.data.db.User
import androidx.room.withTransaction
import kotlinx.coroutines.Dispatchers
import users.AddressFormatter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.UpdateServer
import java.io.File

/** The 我的 tab as the nav graph shows it (route "mine"), one test per job. */
@RunWith(RobolectricTestRunner::class)
class ProfileTabTest {
    @get:Rule val rule = createComposeRule()
    private val ctx = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use picks up the instance that exists now; reset() drops it between tests.
     */
    private val db get() = AppDatabase.getDatabase(ctx)
    private lateinit var nav: NavHostController

    /**
     * Other routes are empty destinations, so menu taps navigate and the current route can be
     * checked.
     */
    private fun show() = rule.setContent {
        nav = rememberNavController()
        NavHost(nav, "mine") {
            composable("mine") { DeviceTabContent(nav) }
            listOf("transmission_address", "sms_endpoint", "ai_assistant_address", "device_management", "model_management")
                .forEach { composable(it) {} }
        }
    }

    private fun waitFor(text: String) {
        rule.waitUntil(5000) {
            // The main looper is idled in each poll so posted work such as database results and
            // toasts can complete.
            ShadowLooper.idleMainLooper()
            // Matches by substring because labels carry prefixes such as the star on the default
            // address.
            rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @After fun reset() {
        WeChatApiHolder.current = null
        // A fresh database for the next test (the page may still be collecting from this one).
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test fun pageShowsCardAndSummariesAndOpensMenuTargets() {
        runBlocking {
            // The default address is shown with a "⭐ " prefix in the summary.
            db.transmissionAddressDao().insert(TransmissionAddress(url = "ws://pc:9000", name = "pc", isDefault = true))
            db.withTransaction { AddressFormatter.saveUser(db.userDao(), User("u9", "a@b.c", "t", "Bearer", 0, 0, "")) }
        }
        show()
        rule.onNodeWithText("我的").assertExists()
        waitFor("⭐ ws://pc:9000")
        rule.onNodeWithText("a@b.c").assertExists()
        rule.onNodeWithText("已登录").assertExists()
        rule.onNodeWithText("未添加设备").assertExists()
        rule.onNodeWithText("AI助手地址").performClick()
        rule.runOnIdle { assertEquals("ai_assistant_address", nav.currentDestination?.route) }
    }

    @Test fun weChatSignInThenLogout() {
        WeChatApiHolder.current = object : WeChatApi {
            override suspend fun authorize(context: Context) = "code-1"
            // The expiry is Long.MAX_VALUE so the session never counts as expired; the token "t-"
            // + code ties storage to the authorize result.
            override suspend fun exchangeCode(code: String) = User("u1", "", "t-$code", "Bearer", Long.MAX_VALUE, 0, "小王")
        }
        show()
        rule.onNodeWithText("登录/注册").performClick()
        rule.onNodeWithText("微信登录").performClick()
        waitFor("已登录")
        rule.onNodeWithText("小王").assertExists()
        // Room rejects queries on the main thread, so the read runs on IO.
        assertEquals("t-code-1", runBlocking(Dispatchers.IO) { db.userDao().currentUser?.accessToken })
        // Tapping the user's name offers logout, which takes effect after "确定".
        rule.onNodeWithText("小王").performClick()
        rule.onNodeWithText("确定").performClick()
        waitFor("登录/注册")
        assertNull(runBlocking(Dispatchers.IO) { db.userDao().currentUser })
    }

    @Test fun updateCheckDownloadsAndStartsInstaller() {
        UpdateServer("1.1.0", ByteArray(3000) { it.toByte() }).use { server ->
            ctx.getSharedPreferences("app_preferences", 0).edit().putString("update_server_url", server.versionUrl).commit()
            // With install permission granted, the download ends in the installer intent rather
            // than the settings screen.
            shadowOf(ctx.packageManager).setCanRequestPackageInstalls(true)
            show()
            rule.onNodeWithText("检查更新").performScrollTo().performClick()
            // The "checking" toast appears right after the tap, before the server answers.
            assertEquals("正在检查新版本...", ShadowToast.getTextOfLatestToast())
            waitFor("发现新版本 v1.1.0")
            rule.onNodeWithText("立即更新").performClick()
            var intent: Intent? = null
            // nextStartedActivity removes what it returns, so it is polled while the looper idles,
            // until an intent appears.
            rule.waitUntil(5000) { ShadowLooper.idleMainLooper(); intent = shadowOf(ctx).nextStartedActivity; intent != null }
            assertEquals(Intent.ACTION_VIEW, intent!!.action)
            assertEquals("application/vnd.android.package-archive", intent!!.type)
            // The APK is handed over through the app's FileProvider authority.
            assertEquals("com.peldetra.meetingtranscription.fileprovider", intent!!.data!!.authority)
        }
    }

    @Test fun forcedUpdateCannotBeDismissed() {
        rule.setContent {
            // forceUpdate = true means the dialog offers no way to cancel.
            UpdateDialog(AppVersionInfo("2.0.0", "http://127.0.0.1:1/a.apk", forceUpdate = true), remember { mutableStateOf(null) },
                remember { mutableStateOf(false) }, rememberCoroutineScope()) {}
        }
        rule.onNodeWithText("立即更新").assertExists()
        rule.onNodeWithText("取消").assertDoesNotExist()
    }

    @Test fun clearCacheEmptiesTheCacheFolder() {
        // A file placed in cacheDir before clearing, so its removal proves the folder was emptied.
        val file = File(ctx.cacheDir, "old.tmp").apply { writeText("x") }
        show()
        rule.onNodeWithText("清除缓存").performScrollTo().performClick()
        rule.waitUntil(5000) { ShadowLooper.idleMainLooper(); ShadowToast.getTextOfLatestToast() == "缓存已清除" }
        assertFalse(file.exists())
    }
}
