package app.agents

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.rememberNavController
import app.binding.FinanceChatViewModel
import app.binding.bindFromQrCode
import app.binding.model.BindStatus
import app.binding.model.ConnectionState
import app.recording.ui.FinanceAssistantScreen
import app.storage.BindingStore
import app.util.FinanceChatViewModelFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AgentRelayStub

@RunWith(RobolectricTestRunner::class)
class FinanceChatTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    private fun waitText(text: String) = until { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun until(cond: () -> Boolean) = rule.waitUntil(10_000) { rule.waitForIdle(); cond() }

    @Test
    fun bindChatPingReconnectUnbindAndExpire() = AgentRelayStub().use { relay ->
        rule.setContent { FinanceAssistantScreen.FinanceAssistantContent("finance_default", rememberNavController()) }
        // The same factory and key as the screen's, so this returns the screen's own view model.
        val vm = ViewModelProvider(rule.activity, FinanceChatViewModelFactory(rule.activity.application, "finance_default"))["finance_chat_finance_default", FinanceChatViewModel::class.java]
        rule.onNodeWithText("请先扫码绑定财务智能体").assertExists()
        rule.onNodeWithContentDescription("扫描二维码绑定").performClick()
        // The scan button first shows the camera-permission prompt. Cancelling it leaves the
        // screen unbound.
        rule.onNodeWithText("相机权限可供扫描").assertExists()
        rule.onNodeWithText("取消").performClick()
        // Binds through the view model with the relay's QR string and skips the camera.
        vm.bindFromQrCode(relay.qrFor("u1"))
        waitText("绑定成功：连接 u1")
        rule.onNodeWithText("确定").performClick()
        until { vm.uiState.value.connectionStatus == ConnectionState.Connected }

        rule.onNode(hasSetTextAction()).performTextInput("本月支出")
        rule.onNodeWithText("发送").performClick()
        waitText("收到")
        rule.onNodeWithText("本月支出").assertExists()
        rule.onNodeWithText("字数").assertExists() // the reply's Markdown table
        rule.onNode(hasSetTextAction()).performTextInput("   ") // the keyboard's Send: a blank field stays
        rule.onNode(hasSetTextAction()).performImeAction()
        rule.onNode(hasSetTextAction()).assert(hasText("   "))
        rule.onNode(hasSetTextAction()).performTextReplacement("本月收入") // a message goes once and the field empties
        rule.onNode(hasSetTextAction()).performImeAction()
        waitText("：本月收入")
        // The field must be empty after the send; this is read from its editable text.
        until { rule.onNode(hasSetTextAction()).fetchSemanticsNode().config[androidx.compose.ui.semantics.SemanticsProperties.EditableText].text.isEmpty() }

        relay.ping()
        // A relay ping must be answered with exactly this pong JSON.
        until { relay.received.contains("{\"type\":\"pong\"}") }

        rule.onNodeWithContentDescription("设置").performClick()
        // The action may lie below the visible part of the settings, hence performScrollTo.
        rule.onNodeWithText("重新连接").performScrollTo().performClick()
        until { vm.uiState.value.connectionStatus == ConnectionState.Connected }
        rule.onNodeWithContentDescription("设置").performClick()
        rule.onNodeWithText("解除绑定").performScrollTo().performClick()
        until { vm.uiState.value.bindStatus == BindStatus.Unbound }
        // Unbinding must also delete the stored binding for this agent id.
        assertNull(BindingStore(rule.activity as android.content.Context, "finance_default").loadBinding())

        vm.bindFromQrCode(relay.qrFor("u2"))
        until { vm.uiState.value.connectionStatus == ConnectionState.Connected }
        // Expiring the token on the relay must set AuthExpired and the hint, and drop the stored
        // binding.
        relay.expire(vm.uiState.value.bindingInfo!!.token)
        until { vm.uiState.value.connectionStatus == ConnectionState.AuthExpired }
        assertEquals("绑定已失效，请重新扫码", vm.uiState.value.statusHint)
        assertNull(BindingStore(rule.activity as android.content.Context, "finance_default").loadBinding())
    }
}
