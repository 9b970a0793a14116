package app.recording.ui

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportToolsTest {
    private val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
    @get:Rule val rule = createComposeRule()

    @Test fun dailyReportOrganisesNonEmptyText() {
        rule.setContent { DailyReportTool().Content(rememberNavController()) }
        // Both buttons stay disabled while there is no input.
        rule.onNodeWithText("智能整理").assertIsNotEnabled()
        rule.onNodeWithText("提交日报").assertIsNotEnabled()
        // Placeholder text fills the result area until something is organised.
        rule.onNodeWithText("您所整理的内容将显示在这里", substring = true).assertExists()
        rule.onNodeWithText("输入工作内容...").performTextInput("今天缝制")
        rule.onNodeWithText("智能整理").performClick()
        // The organised result for this input contains "MK057".
        rule.onNodeWithText("MK057", substring = true).assertExists()
        // Submitting becomes possible only once a result exists.
        rule.onNodeWithText("提交日报").assertIsEnabled()
    }

    @Test fun tweetConverterGeneratesFromInput() {
        rule.setContent { TweetConverterTool().Content(rememberNavController()) }
        // Generating stays disabled until some text is entered.
        rule.onNodeWithText("生成推文").assertIsNotEnabled()
        rule.onNodeWithText("想说点什么", substring = true).performTextInput("新品")
        rule.onNodeWithText("生成推文").performClick()
        // The output is the sample tweet text, whatever the input.
        rule.onNodeWithText("这是生成的推文内容示例", substring = true).assertExists()
    }
}
