package app.ui.screens

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.activity.ComponentActivity
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.data.db.SmsForwardRule
import com.peldetra.meetingtranscription.worker.resetDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class SmsEndpointScreenTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    // Each test gets its own database file: the app's singleton is dropped before and after.
    private val db = run { resetDatabase(); AppDatabase.getDatabase(app) }
    @After fun reset() = resetDatabase()
    private val dao = db.smsForwardRuleDao()

    /**
     * Runs the block on Dispatchers.IO and blocks the test until it returns.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }
    private fun rules() = runBlocking { dao.observeRules().first() }
    private fun show() = rule.setContent { TransmissionListScreen {} }
    private fun until(check: () -> Boolean) = rule.waitUntil(5000) { check() }
    private fun text(t: String) = rule.onNodeWithText(t, substring = true)
    private fun click(t: String) = rule.onNodeWithText(t).performSemanticsAction(SemanticsActions.OnClick)
    /**
     * Writes a message row directly with the given status. The list's counts come only from these
     * statuses.
     */
    private fun addMessage(ruleId: Long, id: String, status: String) = io { db.runInTransaction { db.openHelper.writableDatabase.execSQL(
        "INSERT INTO sms_forward_messages (messageId, ruleId, `from`, body, timestamp, partCount, status, attempts, receivedAt, createTime, updateTime) VALUES (?, ?, '10086', 'hi', 0, 1, ?, 1, 0, 0, 0)",
        arrayOf<Any>(id, ruleId, status),
    ) } }

    @Test fun addEditAndCounts() {
        show()
        until { shown("暂无短信端规则") }
        rule.onAllNodesWithContentDescription("添加规则")[0].performClick()
        // A blank name is allowed and saved as null.
        text("名称").performTextReplacement("  ")
        text("Webhook URL").performTextReplacement("ftp://x")
        // A non-http(s) webhook keeps 保存 disabled.
        text("保存").assertIsNotEnabled()
        // The surrounding spaces are trimmed before saving.
        text("Webhook URL").performTextReplacement(" https://hook.test/a ")
        text("API Key").performTextReplacement("k1")
        text("保存").performClick()
        until { rules().size == 1 }
        val saved = rules()[0]
        assertNull(saved.name)
        assertEquals("https://hook.test/a", saved.webhookUrl)
        addMessage(saved.id, "m1", "SENT"); addMessage(saved.id, "m2", "SENT"); addMessage(saved.id, "m3", "FAILED")
        // Two SENT and one FAILED row give 2 forwarded and 1 failed.
        until { shown("已转发 2 · 失败 1") }
        rule.onAllNodesWithContentDescription("编辑")[0].performSemanticsAction(SemanticsActions.OnClick)
        text("编辑短信端规则").assertExists()
        text("名称").performTextReplacement("Bank")
        text("保存").performClick()
        until { rules()[0].name == "Bank" }
        // Editing updates the row in place: same id, same createTime, and the webhook is
        // untouched.
        assertEquals(saved.id, rules()[0].id)
        assertEquals(saved.createTime, rules()[0].createTime)
        assertEquals("https://hook.test/a", rules()[0].webhookUrl)
    }

    @Test fun toggleUpdatesAndDeleteRemovesMessages() {
        val id = runBlocking { dao.insert(SmsForwardRule(name = "Rule1", senderFilter = "", subscriptionId = null, webhookUrl = "http://h", apiKey = "", enabled = true)) }
        addMessage(id, "m1", "SENT")
        show()
        until { shown("已转发 1") }
        rule.onNodeWithText("Rule1").assertExists()
        // The rule's switch is the last toggleable. The first one is the service switch.
        rule.onAllNodes(isToggleable()).onLast().performSemanticsAction(SemanticsActions.OnClick)
        until { rules().singleOrNull()?.enabled == false }
        rule.onAllNodesWithContentDescription("删除")[0].performClick()
        text("它的转发记录也会删除").assertExists()
        rule.onNodeWithText("删除").performClick()
        until { rules().isEmpty() }
        // Deleting the rule also deletes its message rows.
        assertEquals(0, io { db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM sms_forward_messages").use { it.moveToFirst(); it.getInt(0) } })
    }

    @Test fun serviceToggleAndPermissions() {
        show()
        text("短信转发服务").assertExists()
        // With no rules, the service switch is the only toggleable node.
        rule.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick).assertIsOn()
        until { rule.activity.getSharedPreferences("sms_endpoint", 0).getBoolean("enabled", false) }
        text("接收短信：未授权").assertExists()
        // Granted before the tap, so the screen's re-check reads the new state.
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS)
        text("授权 接收短信").performClick()
        until { text("接收短信：已授权").run { runCatching { assertExists() }.isSuccess } }
        text("读取联系人：未授权").assertExists()
    }

    @Test fun keepAliveShortcutsFallBack() {
        val shadowApp = shadowOf(app)
        // Intents with no resolving activity now fail to start, so only the two intents registered
        // below can open.
        shadowApp.checkActivities(true)
        resolvable(Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"))
        resolvable(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", android.net.Uri.parse("package:" + app.packageName)))
        // With this manufacturer, the auto-start shortcut has nothing to resolve and falls back to
        // this app's details page.
        ShadowBuild.setManufacturer("Xiaomi")
        show()
        click("忽略电池优化")
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", shadowApp.nextStartedActivity.action)
        click("自启动管理")
        val details = shadowApp.nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.action)
        assertEquals("package:" + app.packageName, details.dataString)
        click("应用详情")
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowApp.nextStartedActivity.action)
        // Each tap started exactly one activity.
        assertNull(shadowApp.nextStartedActivity)
    }

    private fun resolvable(intent: Intent) = shadowOf(app.packageManager).addResolveInfoForIntent(
        intent, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "Settings" } },
    )

    // Scrolls the rule list to the text; false while it is not there.
    private fun shown(t: String) = runCatching { rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(t, substring = true)) }.isSuccess
}
