package com.peldetra.meetingtranscription

import android.Manifest
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** MainActivity after the first launch: the tab bar, the swipe, the menu and grid entries, back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MeetingTranscriptionApp::class)
class MainNavigationTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>().also {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The splash flag is already set, so the activity opens straight on the tabs.
        app.getSharedPreferences("app_preferences", 0).edit().putBoolean("has_shown_splash", true).commit()
    }

    /**
     * The texts that identify each tab's page: home, 我的 and the tool grid.
     */
    private val home = "前往「我的」添加传声筒地址"
    private val mine = "AI助手地址"
    private val grid = "财务小头头"

    private fun tab(label: String) = rule.onNodeWithContentDescription(label)
    /**
     * Waits up to 20 s for a substring match.
     */
    private fun shown(text: String) = rule.waitUntil(20_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    private fun barShown() = rule.onAllNodesWithContentDescription("我的").fetchSemanticsNodes().isNotEmpty()
    /**
     * A 20 px inset keeps each swipe inside the root bounds.
     */
    private fun swipe(toNext: Boolean) = rule.onRoot().performTouchInput { if (toNext) swipeLeft(right - 20f, left + 20f) else swipeRight(left + 20f, right - 20f) }
    private fun openTool() {
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("会议纪录"))
        rule.onNodeWithText("会议纪录").performClick()
        rule.onNodeWithContentDescription("新建").assertExists()
    }

    @Test
    fun tabsSwipeAndTheBarsPopBackTaps() {
        WorkManagerTestInitHelper.initializeTestWorkManager(rule.activity) // the host's startup provider does this
        shown(home)
        rule.onAllNodesWithText("直接进入").assertCountEquals(0) // the splash was shown before
        // A tool opened from the AI tab: 工具 pops back to its grid or, with no such entry, opens it.
        tab("AI助手").performClick()
        openTool()
        tab("工具").performClick()
        shown(grid)
        // The AI tab shows the grid here because the tool opened from it was left through 工具.
        for ((label, text) in listOf("我的" to mine, "工具" to grid, "AI助手" to grid, "传声筒" to home)) {
            tab(label).performClick()
            shown(text)
        }
        swipe(toNext = true) // the swipe order is NavItem's: 传声筒, 工具, AI助手, 我的
        shown(grid)
        swipe(toNext = false)
        shown(home)
        tab("工具").performClick()
        openTool()
        swipe(toNext = false) // a tool route counts as the first tab: nothing before it
        rule.onNodeWithContentDescription("新建").assertExists()
        tab("我的").performClick()
        shown(mine)
        rule.onNodeWithText("传声筒地址").performClick()
        shown("传声筒地址管理")
        tab("传声筒").performClick()
        shown(home)
    }

    @Test
    fun menuEntriesOpenTheirRoutesAndBackReturns() {
        tab("我的").performClick()
        for ((entry, title, bar) in listOf(
            Triple("传声筒地址", "传声筒地址管理", true), Triple("短信转发", "短信端", true), Triple("AI助手地址", "AI助理地址", true),
            Triple("设备管理", "设备管理", false), Triple("模型管理", "模型管理", false),
        )) {
            rule.onNodeWithText(entry).performScrollTo().performClick()
            // The menu text disappearing means the entry's route has replaced the 我的 page.
            rule.waitUntil(20_000) { rule.onAllNodesWithText(mine).fetchSemanticsNodes().isEmpty() }
            rule.onNodeWithText(title).assertExists()
            // Only the first three entries keep the tab bar. The device and model screens hide it.
            assertEquals(entry, bar, barShown())
            // Back goes through the dispatcher on the UI thread, as a system back would.
            rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
            shown(mine)
            assertTrue(barShown())
        }
    }
}
