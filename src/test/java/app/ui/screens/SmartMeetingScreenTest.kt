package app.ui.screens

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmartMeetingScreenTest {
    @get:Rule val rule = createAndroidComposeRule<androidx.activity.ComponentActivity>()
    private val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("app_settings", 0)

    @After fun reset() = com.peldetra.meetingtranscription.worker.resetDatabase()

    @Test fun addressManagerMigratesAddsEditsCopiesMovesDeletes() {
        val dao = freshDao()
        // A ws address stored in preferences must be moved into a row named 默认地址 and removed from
        // preferences.
        prefs.edit().putString("transmission_address", "ws://127.0.0.1:1/").apply()
        rule.setContent { SmartMeetingScreen { Unit } }
        fun rows() = runBlocking { dao.getAllAddresses() }.map { Triple(it.name, it.url, it.isDefault) }
        fun closed() = rule.onAllNodes(hasText("保存")).fetchSemanticsNodes().isEmpty() // the dialog closes after the save, on the thread that ran it
        // Done when the table has n rows and the dialog is gone. waitForIdle runs on each poll so
        // the UI catches up.
        fun settle(n: Int) = rule.waitUntil(10_000) { rule.waitForIdle(); rows().size == n && closed() }
        fun fill(name: String?, url: String?, default: Boolean) {
            val fields = rule.onAllNodes(hasSetTextAction())
            // Field 0 is the name and is cleared first. Field 1 is the URL and is only appended
            // to. A null leaves the field untouched.
            name?.let { fields[0].performTextClearance(); fields[0].performTextInput(it) }
            url?.let { fields[1].performTextInput(it) }
            // Ticks the default switch, which is the dialog's only toggleable node.
            if (default) rule.onNode(isToggleable()).performClick()
            rule.onNodeWithText("保存").performClick()
        }
        settle(1)
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("默认地址")).fetchSemanticsNodes().isNotEmpty() }
        assertFalse(prefs.contains("transmission_address"))
        rule.onAllNodesWithContentDescription("添加新地址").onFirst().performClick()
        fill("PC2", "ws://127.0.0.1:2/", true)
        // The new row is inserted first and made default in a second write: wait for both.
        rule.waitUntil(10_000) { rule.waitForIdle(); rows() == listOf(Triple("PC2", "ws://127.0.0.1:2/", true), Triple("默认地址", "ws://127.0.0.1:1/", false)) && closed() }
        // Index 1 is the migrated row. Making it default moves it to the top and clears PC2's
        // flag.
        rule.onAllNodesWithContentDescription("编辑")[1].performClick()
        fill("Home", null, true)
        rule.waitUntil(10_000) { rows()[0].first == "Home" && closed() }
        assertEquals(listOf(Triple("Home", "ws://127.0.0.1:1/", true), Triple("PC2", "ws://127.0.0.1:2/", false)), rows())
        rule.onAllNodesWithContentDescription("编辑")[0].performClick()
        rule.onNodeWithText("复制为新地址").performClick()
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Home 副本")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("保存").performClick()
        settle(3)
        // The copy is placed right after its source, not at the end.
        assertEquals(listOf("Home", "Home 副本", "PC2"), rows().map { it.first })
        // Moves the copy (index 1) below PC2.
        rule.onAllNodesWithContentDescription("下移")[1].performClick()
        rule.waitUntil(10_000) { rows().map { it.first } == listOf("Home", "PC2", "Home 副本") }
        fun top(t: String) = rule.onNodeWithText(t).fetchSemanticsNode().positionInRoot.y
        // The stored order must also be the order drawn on screen.
        rule.waitUntil(10_000) { top("PC2") < top("Home 副本") }
        // Deletes the copy, now the third row. The second 删除 confirms.
        rule.onAllNodesWithContentDescription("删除")[2].performClick()
        rule.onNodeWithText("删除").performClick()
        settle(2)
        assertEquals(listOf(Triple("Home", "ws://127.0.0.1:1/", true), Triple("PC2", "ws://127.0.0.1:2/", false)), rows())
    }
}
