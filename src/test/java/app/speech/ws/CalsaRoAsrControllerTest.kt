package app.speech.ws

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.calsaro.AudioEvent
import app.calsaro.AudioPacket
import app.calsaro.CalsaRoConnector
import app.calsaro.CalsaRoRepository
import app.calsaro.EventBridge
import app.calsaro.StateEvent
import app.speech.protocol.encodeFrame
import app.speech.protocol.readInt
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import com.peldetra.meetingtranscription.data.db.SpeechModel
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AsrServerStub
import transmission.DirectInputState

@RunWith(RobolectricTestRunner::class)
class CalsaRoAsrControllerTest {
    /**
     * Robolectric runs each test in a fresh application, so this context and everything built from
     * it belongs to this test alone.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = AsrServerStub()
    private val bridge = EventBridge()
    private val input = DirectInputState().apply { inputText = "draft" }
    private val statuses = mutableListOf<String>()
    /**
     * SupervisorJob keeps one failed collector from cancelling the other. Dispatchers.Default runs
     * them on real threads, which is why the test waits with Thread.sleep and polling instead of
     * an idle looper.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val connector = CalsaRoConnector(app, CalsaRoRepository(app), bridge)
    /**
     * The device id "1A2B" must match the id on every StateEvent and AudioEvent below, or the
     * controller ignores them.
     */
    private val stick = CalsaRoDevice(1, "1A2B", "VS-1A2B", "AA:BB:CC:DD:EE:01", null, null, true, "hold_to_talk", null, null, null)

    @After
    fun tearDown() { scope.cancel(); connector.scope.cancel(); server.close() }

    /** A stick session as the dictation collectors (CallbackLambda kind 4) run it; StickDictationTest runs the whole job. */
    private fun dictate(apiKey: String) {
        // The server URL comes from the stub. The apiKey is the only thing the tests vary.
        val model = SpeechModel(1, "edge", "phonellama", apiKey, "res", "会议, 纪要", server.url, true)
        val controller = CalsaRoAsrController(scope, input, bridge, connector,
            { stick }, { model }, { synchronized(statuses) { statuses += it } })
        scope.launch(block = ButtonEventsLambda(controller, null))
        scope.launch(block = AudioEventsLambda(controller, null))
        // Gives both collectors time to subscribe before the first event is emitted.
        Thread.sleep(200)
        // session_id 7 must equal the session in every AudioPacket that follows.
        bridge.emitState(StateEvent("1A2B", "button_down", """{"event":"button_down","button":"primary","session_id":7}"""))
        waitFor { input.smartEnabled }
        // 1920 bytes is 960 little-endian 16-bit samples. Only the first one, 1000, is non-zero.
        val pcm = ByteBuffer.allocate(1920).order(ByteOrder.LITTLE_ENDIAN).apply { putShort(0, 1000) }.array()
        for (seq in 0 until 10) bridge.emitAudio(AudioEvent("1A2B", AudioPacket(7, seq, 1, pcm)))
        // Ten packets should yield ten 200 events at the stub. A dropped smartEnabled ends the
        // wait early on the error path.
        waitFor { server.events.count { it == 200 } == 10 || !input.smartEnabled }
        Thread.sleep(600)
        bridge.emitState(StateEvent("1A2B", "button_up", """{"event":"button_up","button":"primary","session_id":7}"""))
        // Any of these statuses means the session has finished, whether with text, with an error,
        // or with nothing recognised.
        waitFor { synchronized(statuses) { statuses.any { it == "就绪" || it.startsWith("ASR") || it == "未识别到内容" } } }
    }

    private fun waitFor(cond: () -> Boolean) {
        // Polls every 10 ms for at most 8 s. It returns quietly on timeout, so the assertions that
        // follow are what fail.
        val end = System.currentTimeMillis() + 8000
        while (!cond() && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    @Test
    fun errorFrameRestoresSavedInput() {
        // With this key the session ends in an error status, and the text saved at button_down has
        // to come back.
        dictate("wrong-key")
        assertEquals("draft", input.inputText)
        assertEquals(true, statuses.any { it.startsWith("ASR 服务错误：ASR 45000001: invalid key") })
    }

    @Test
    fun framesCarryEventIdAndBigEndianLengths() {
        // The expected bytes are the four header bytes, then 100 as a big-endian int, then length
        // 2 and "s1", then length 2 and "{}".
        val frame = encodeFrame(1, 100, "s1", 1, "{}".toByteArray())
        assertArrayEquals(byteArrayOf(0x11, 0x14, 0x10, 0, 0, 0, 0, 100, 0, 0, 0, 2, 's'.code.toByte(), '1'.code.toByte(), 0, 0, 0, 2, '{'.code.toByte(), '}'.code.toByte()), frame)
        // Big-endian: 1 * 256 + 2 = 258.
        assertEquals(258, readInt(0, byteArrayOf(0, 0, 1, 2)))
    }
}
