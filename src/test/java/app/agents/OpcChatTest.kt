package app.agents

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.rememberNavController
import app.binding.model.BindStatus
import app.binding.model.ConnectionState
import app.recording.ui.OpcAgentViewModel
import app.recording.ui.OpcAgentViewModelFactory
import app.recording.ui.OpcAssistantScreen
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AgentRelayStub

@RunWith(RobolectricTestRunner::class)
class OpcChatTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    private fun until(cond: () -> Boolean) = rule.waitUntil(10_000) { rule.waitForIdle(); cond() }

    @Test
    fun bindChatTestDisconnectUnbind() = AgentRelayStub().use { relay ->
        rule.setContent { OpcAssistantScreen("opc_gm", rememberNavController()) }
        // The key matches the screen's, so this is the screen's own view model.
        val vm = ViewModelProvider(rule.activity, OpcAgentViewModelFactory(rule.activity.application, "opc_gm"))["opc_chat_opc_gm", OpcAgentViewModel::class.java]
        rule.onNodeWithText("总经理").assertExists()
        vm.onQrCodeScanned(relay.qrFor("boss"))
        until { rule.onAllNodesWithText("绑定成功：连接 boss").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("确定").performClick()
        until { vm.uiState.value.connectionStatus == ConnectionState.Connected }
        rule.onNode(hasSetTextAction()).performTextInput("季度目标")
        rule.onNodeWithText("发送").performClick()
        until { rule.onAllNodesWithText("收到", substring = true).fetchSemanticsNodes().isNotEmpty() }

        rule.onNodeWithContentDescription("设置").performClick()
        rule.onNodeWithText("测试连接").performScrollTo().performClick()
        // Testing the connection must report success in the UI.
        until { rule.onAllNodesWithText("连接正常").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("断开连接").performScrollTo().performClick()
        until { vm.uiState.value.connectionStatus == ConnectionState.Disconnected }
        // Reconnecting after a manual disconnect must restore the link without a new bind.
        vm.reconnect()
        until { vm.uiState.value.connectionStatus == ConnectionState.Connected }
        rule.onNodeWithContentDescription("设置").performClick()
        rule.onNodeWithText("重新绑定").performScrollTo().performClick()
        // Rebinding must clear both the bind state and the stored binding.
        until { vm.uiState.value.bindStatus == BindStatus.Unbound && vm.binder.loadBinding() == null }
    }
}
