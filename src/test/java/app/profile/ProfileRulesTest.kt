package app.profile

import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.update.AppVersionInfo
import app.update.CheckUpdateTask
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.data.db.User
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.UpdateServer
import kotlin.coroutines.CoroutineContext

@RunWith(RobolectricTestRunner::class)
class ProfileRulesTest {
    private val ctx = ApplicationProvider.getApplicationContext<Application>()

    /** Runs delays and timeouts at once. */
    @OptIn(InternalCoroutinesApi::class)
    private object NoWait : CoroutineDispatcher(), Delay {
        // The block runs inline, on the caller's thread.
        override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()
        // Every delay resumes at once, whatever its length.
        override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) =
            continuation.resume(Unit, null)
        // The timeout block runs immediately, so any withTimeout under this dispatcher expires at
        // once.
        override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
            block.run()
            return DisposableHandle {}
        }
    }

    @Test fun versionCheckComparesNumberByNumber() {
        // Parts are compared as numbers: 10 > 9, where a plain string compare would order "1.10"
        // before "1.9".
        assertTrue(CheckUpdateTask.isNewer("1.10.0", "1.9.3"))
        // A shorter version equal in its shared parts is not newer.
        assertFalse(CheckUpdateTask.isNewer("1.0", "1.0.0"))
        UpdateServer("1.0.0", ByteArray(1)).use { server ->
            ctx.getSharedPreferences("app_preferences", 0).edit().putString("update_server_url", server.versionUrl).commit()
            val checking = mutableStateOf(true)
            val available = mutableStateOf(false)
            // The server offers 1.0.0, the same as the current version, so the "up to date" toast
            // shows and both flags end false.
            runBlocking { VersionCheckLambda(ctx, "1.0.0", mutableStateOf(null), mutableStateOf(null), available, checking).invoke(this) }
            assertEquals("当前已是最新版本 (v1.0.0)", ShadowToast.getTextOfLatestToast())
            assertFalse(available.value || checking.value)
        }
    }

    @Test fun failedDownloadResetsStateAndInstallAsksForPermission() {
        UpdateServer("2.0.0", ByteArray(10)).use { server ->
            val progress = mutableStateOf<Int?>(0)
            val downloading = mutableStateOf(true)
            // The missing file gets a 404 from the server; the failure clears progress to null and
            // downloading to false.
            runBlocking { ApkInstallLambda(ctx, AppVersionInfo("2.0.0", "${server.baseUrl}/missing.apk"), progress, downloading).invoke(this) }
            assertEquals("下载更新失败: HTTP 404", ShadowToast.getTextOfLatestToast())
            assertFalse(downloading.value)
            assertNull(progress.value)
            downloading.value = true
            // The download succeeds, and without package-install permission the installer sends
            // the user to the unknown-sources setting.
            runBlocking { ApkInstallLambda(ctx, AppVersionInfo("2.0.0", "${server.baseUrl}/app.apk"), progress, downloading).invoke(this) }
            assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(ctx).nextStartedActivity.action)
        }
    }

    @Test fun messengerSignInTimesOutWithItsMessage() {
        WeChatApiHolder.current = object : WeChatApi {
            // authorize never returns, so only the login timeout can end the task.
            override suspend fun authorize(context: Context): String = awaitCancellation()
            override suspend fun exchangeCode(code: String): User = error("not reached")
        }
        val error = mutableStateOf("")
        val loading = mutableStateOf(true)
        val dao = AppDatabase.getDatabase(ctx).userDao()
        // NoWait makes the login timeout fire at once instead of after real time.
        runBlocking(NoWait) { LoginTimeoutTask(ctx, dao, mutableStateOf(false), mutableStateOf(""), error, mutableStateOf(false), loading).run() }
        // The holder is cleared so that later tests get the default API.
        WeChatApiHolder.current = null
        assertEquals("微信登录超时，请重试", error.value)
        assertFalse(loading.value)
    }
}
