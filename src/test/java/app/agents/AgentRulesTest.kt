package app.agents

import android.content.Context
import androidx.compose.ui.text.font.FontWeight
import androidx.test.core.app.ApplicationProvider
import app.binding.MarkdownTables
import app.binding.Paragraph
import app.binding.ParsedQrUrl
import app.binding.Table
import app.binding.parseFinanceMarkdown
import app.chat.ConnectionManager
import app.pairing.PairConfirmation
import app.pairing.PairingException
import app.storage.BindingStore
import app.storage.DeviceRecordRepository
import kotlinx.coroutines.runBlocking
import app.agent.AccountItem
import app.agent.AgentInfo
import app.agent.PairRequest
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AgentRelayStub
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class AgentRulesTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun pairConfirmIssuesDeviceOrThrowsDetail() = AgentRelayStub().use { relay ->
        relay.qrFor("u9")
        // The base URL is given with a trailing slash here and without one below; both must reach
        // the relay.
        val paired = runBlocking { with(PairConfirmation(relay.baseUrl + "/", PairRequest("u9", 3, "d", "n"))) { confirm() } }
        assertEquals(3, paired.connectionId)
        assertTrue(paired.wsUrl.endsWith("/relay") && paired.deviceSecret.isNotEmpty())
        // For an unknown login id, the relay's 404 and its detail text must surface as the
        // PairingException's code and detail.
        val e = runCatching { runBlocking { with(PairConfirmation(relay.baseUrl, PairRequest("nobody", 1, "d", "n"))) { confirm() } } }.exceptionOrNull()
        assertEquals(404, (e as PairingException).code)
        assertEquals("配对码无效或已过期: nobody", e.detail)
    }

    @Test
    fun qrUrlParsingAndLocalAddressMessage() {
        // Covers a port, an encoded space and a fragment: %20 decodes to a space, and the fragment
        // is kept out of queryParams.
        val qr = ParsedQrUrl.parse("https://pair.example:8443/p?login_id=a%20b&connection_id=5#x")!!
        assertEquals("https://pair.example:8443", qr.baseUrl)
        assertEquals(mapOf("login_id" to "a b", "connection_id" to "5"), qr.queryParams)
        assertEquals("x", qr.fragment)
        assertNull(ParsedQrUrl.parse("not a url"))
        // Binding a free port and closing it leaves a port with no listener, so the bind cannot
        // connect.
        val closedPort = ServerSocket(0).use { it.localPort }
        val result = runBlocking { ConnectionManager(ctx, "qr").bind("http://localhost:$closedPort/p?login_id=a") }
        assertTrue(result.exceptionOrNull()!!.message!!.contains("ANDROID_PAIRING_BASE_URL"))
    }

    @Test
    fun markdownTableAndBold() {
        // The alignment row |---|:-:| is dropped, cells keep their ** markers, and the lines
        // around the table become paragraphs.
        val blocks = parseFinanceMarkdown("汇总\n| 项目 | 金额 |\n|---|:-:|\n| 餐饮 | **120** |\n合计")
        assertEquals(listOf(Paragraph("汇总"), Table(arrayListOf("项目", "金额"), arrayListOf(listOf("餐饮", "**120**"))), Paragraph("合计")), blocks)
        val bold = MarkdownTables.parseBoldMarkup("共 **120** 元")
        assertEquals("共 120 元", bold.text)
        assertEquals(FontWeight.SemiBold, bold.spanStyles.single().item.fontWeight)
        // Offsets count in the stripped text: "共 " is 2 characters, so "120" spans 2 until 5.
        assertEquals(2 until 5, bold.spanStyles.single().let { it.start until it.end })
    }

    @Test
    fun savedAgentsReachWatcherAndFind() {
        val repo = DeviceRecordRepository(ctx)
        val added = AccountItem("finance_2", "财务二号", 2L)
        // Saving must also push the new list to agentsWatcher, not only to storage.
        repo.saveAgents(repo.loadAgents() + added)
        assertEquals(added, repo.findAgent("finance_2"))
        assertEquals(repo.loadAgents(), repo.agentsWatcher.value)
    }

    @Test
    fun bindingStoreRoundTripPerScope() {
        val info = AgentInfo("s", "ws://h/relay", "d", 4, "p", 99)
        BindingStore(ctx, "a").saveBinding(info)
        assertEquals(info, BindingStore(ctx, "a").loadBinding())
        // Bindings are kept per scope, so scope "b" sees nothing saved under "a".
        assertNull(BindingStore(ctx, "b").loadBinding())
        assertNull(BindingStore(ctx.applicationContext as android.app.Application, "a").loadBinding()) // OPC prefs
        BindingStore(ctx, "a").clear()
        assertNull(BindingStore(ctx, "a").loadBinding())
    }
}
