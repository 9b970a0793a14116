package app.agents

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.ui.screens.AIAssistantAddressScreen
import app.ui.screens.SaveAddressLauncher
import com.peldetra.meetingtranscription.data.db.AIAssistantAddress
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AiAssistantAddressTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Compose is idled on every poll, so recompositions from database flows land before the
     * condition is read. The wait gives up after 10 s.
     */
    private fun until(cond: () -> Boolean) = rule.waitUntil(10_000) { rule.waitForIdle(); cond() }
    private fun shown(text: String) = until { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The database is reset both before and after each test, so rows from one test do not reach
     * the next.
     */
    @Before @After fun reset() = com.peldetra.meetingtranscription.worker.resetDatabase()

    @Test
    fun addEditDeleteDefaultAndImport() {
        val db = AppDatabase.getDatabase(rule.activity)
        // This row is what both the form's 传声筒 picker and the import dialog offer below.
        runBlocking { db.transmissionAddressDao().insert(TransmissionAddress(url = "http://pc.lan:9000", name = "书房电脑", isDefault = true)) }
        val prefs = rule.activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        rule.setContent { AIAssistantAddressScreen(onBack = {}) }

        fun add(name: String, url: String) {
            rule.onNodeWithContentDescription("添加").performClick()
            rule.onNodeWithText("名称").performTextInput(name)
            rule.onNodeWithText("地址").performTextInput(url)
            // Save may not be enabled right after typing, so the test waits until it is.
            until { rule.onAllNodes(hasText("保存") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("保存").performClick()
            // The dialog is treated as closed once no 保存 node remains; 20 s allows for the
            // database write.
            rule.waitUntil(20_000) { rule.waitForIdle(); rule.onAllNodesWithText("保存").fetchSemanticsNodes().isEmpty() }
        }
        rule.onNodeWithContentDescription("添加").performClick() // a 传声筒 address fills the form
        rule.onNodeWithContentDescription("选择传声筒地址").performClick()
        rule.onNodeWithText("书房电脑").performClick()
        rule.onNode(hasSetTextAction() and hasText("http://pc.lan:9000")).assertExists()
        rule.onNodeWithText("取消").performClick()
        add("甲", "http://a.lan")
        shown("http://a.lan")
        assertEquals("http://a.lan", prefs.getString("gemini_url", null)) // the first becomes default
        add("乙", "http://b.lan")
        shown("http://b.lan")
        val rows = runBlocking { db.aiAssistantAddressDao().getAllAddresses().first() }
        // Only the first address is default; adding the second leaves the default where it was.
        assertEquals(listOf(true, false), rows.sortedBy { it.id }.map { it.isDefault })

        rule.onAllNodesWithContentDescription("编辑")[1].performClick()
        rule.onNode(hasSetTextAction() and hasText("http://b.lan")).performTextReplacement("http://c.lan")
        rule.onNodeWithText("保存").performClick()
        shown("已更新")
        shown("http://c.lan")

        rule.onNodeWithText("设为默认").performClick() // the default moves: preferences and rows
        until { prefs.getString("gemini_url", null) == "http://c.lan" }
        // After the move, exactly one row is default: c.lan is set and a.lan is cleared.
        until { runBlocking { db.aiAssistantAddressDao().getAllAddresses().first() }.map { it.url to it.isDefault } == listOf("http://c.lan" to true, "http://a.lan" to false) }

        rule.onNodeWithContentDescription("从远端添加").performClick()
        rule.onNodeWithText("书房电脑").performClick()
        rule.onNodeWithText("导入").performClick()
        // The import dialog counts as closed once its title is gone.
        until { rule.onAllNodesWithText("从传声筒地址选择").fetchSemanticsNodes().isEmpty() }
        shown("http://pc.lan:9000")

        // 甲's row lies under the add button: its delete is tapped through its click action.
        rule.onAllNodesWithContentDescription("删除").filterToOne(hasAnySibling(hasText("甲"))).performSemanticsAction(androidx.compose.ui.semantics.SemanticsActions.OnClick)
        rule.onNodeWithText("确定要删除地址\"甲\"吗？").assertExists()
        rule.onNodeWithText("删除").performClick()
        until { rule.onAllNodesWithText("http://a.lan").fetchSemanticsNodes().isEmpty() }
        // Removing a.lan leaves c.lan and the imported pc.lan, so two rows.
        assertEquals(2, runBlocking { db.aiAssistantAddressDao().getAddressCount() })
    }

    @Test
    fun editSavedAsDefaultKeepsItsNameAndUrl() {
        val dao = AppDatabase.getDatabase(rule.activity).aiAssistantAddressDao()
        val prefs = rule.activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        runBlocking {
            dao.insert(AIAssistantAddress(url = "http://a.lan", name = "甲", isDefault = false))
            val row = dao.getAllAddresses().first().single()
            // Editing row 甲 with the default flag set must update that row in place. The result is
            // one row with the new name and URL, marked default.
            SaveAddressLauncher("乙", "http://b.lan", true, dao, prefs, mutableStateOf(row), mutableStateOf(true))
            assertEquals(listOf(Triple("乙", "http://b.lan", true)), dao.getAllAddresses().first().map { Triple(it.name, it.url, it.isDefault) })
        }
    }
}
