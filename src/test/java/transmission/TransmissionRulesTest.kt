package transmission

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import stubs.TransmissionReceiver
import com.peldetra.meetingtranscription.data.db.TransmissionAddress

/**
 * Polls every 20 ms; after 10 s check throws IllegalStateException("timed out").
 */
fun waitFor(what: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!what()) { check(System.currentTimeMillis() < end) { "timed out" }; Thread.sleep(20) }
}

@RunWith(RobolectricTestRunner::class)
class TransmissionRulesTest {
    @Test fun sendRulesSmartTagsAndAcks() = runBlocking {
        val r = TransmissionReceiver()
        val client = TransmissionWsClient(CoroutineScope(Dispatchers.Default))
        client.url = r.url
        client.connect()
        waitFor { client.connectionState.value == ConnectionState.CONNECTED }
        val statuses = mutableListOf<String>()
        val state = DirectInputState()
        // The status callback runs on another thread, so the list is guarded.
        val h = DirectInputHandler(CoroutineScope(Dispatchers.Default), client, TransmissionAddress(1, r.url, null, false), state) { synchronized(statuses) { statuses += it } }
        fun sendAndWait(text: String, status: String) { state.inputText = text; h.send(); waitFor { synchronized(statuses) { status in statuses } } }
        sendAndWait("", "输入框为空")
        // " abcd " has six characters yet is refused, so the length rule counts trimmed text.
        sendAndWait(" abcd ", "至少需要5个字符才能发送")
        state.inputMode = InputMode.TAB
        sendAndWait("note 小猪佩奇 会 议", "已发送 · 智能·会议纪要")
        // A successful send clears the input and keeps the text as lastSentText.
        assertEquals("", state.inputText)
        assertEquals("note 小猪佩奇 会 议", state.lastSentText)
        state.inputMode = InputMode.ENTER
        state.selectedSmartAction = SmartAction.POLISH
        sendAndWait("plain text", "已发送 · 智能·润色")
        waitFor { r.typed.size == 4 }
        // Each send types the text with its smart tag, then the key of its input mode.
        assertEquals(listOf("note 小猪佩奇 会 议 [小猪佩奇:会议纪要]", "tab", "plain text [小猪佩奇:润色]", "enter"), r.typed)
        // Collection starts first and gets 200 ms, so it is listening before the ack arrives.
        val ack = async(Dispatchers.Default) { client.events.first() }
        Thread.sleep(200)
        // An empty transmit is answered with a failed ack.
        client.sendTransmit("", null, false, null)
        assertEquals(TransmissionAckResult(false, "malformed transmit message"), ack.await())
        client.disconnect()
        r.stop()
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test fun reconnectsWithCappedBackoff() {
        val r = TransmissionReceiver()
        // Backoff delays run on this scope's virtual time, moved by advanceTimeBy.
        val scope = TestScope(UnconfinedTestDispatcher())
        val client = TransmissionWsClient(scope)
        client.url = r.url
        client.shouldReconnect = true
        client.connect()
        waitFor { client.connectionState.value == ConnectionState.CONNECTED }
        r.dropClients()
        waitFor { client.connectionState.value == ConnectionState.OFFLINE && client.retryAttempt == 1 }
        Thread.sleep(200)
        // 3001 virtual ms passes the first 3000 ms delay.
        scope.advanceTimeBy(3001); scope.runCurrent()
        waitFor { client.connectionState.value == ConnectionState.CONNECTED }
        // A successful reconnect resets the attempt count.
        assertEquals(0, client.retryAttempt)
        client.disconnect()
        r.stop()
        val idle = TransmissionWsClient(scope).apply { shouldReconnect = true }
        // Clears the log so only the delays below are read.
        ShadowLog.clear()
        repeat(7) { TransmissionWsClient.onConnectionLost(idle) }
        val delays = ShadowLog.getLogsForTag("TransmissionWsClient").map { it.msg }.filter { it.startsWith("将在") }
        // Delays double from 3000 ms and are capped at 30000: 24000 × 2 = 48000 becomes 30000.
        assertEquals(listOf(3000, 6000, 12000, 24000, 30000, 30000, 30000).map { "将在 ${it}ms 后重连" }, delays)
    }
}

@RunWith(RobolectricTestRunner::class)
class AddressSelectionRulesTest {
    @Test fun storedChoiceThenDefaultThenFirst() = runBlocking {
        val prefs = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>().getSharedPreferences("t", 0)
        val a = TransmissionAddress(1, "ws://a", "a", false)
        val b = TransmissionAddress(2, "ws://b", "b", true)
        val c = TransmissionAddress(3, "ws://c", "c", false)
        val selected = androidx.compose.runtime.mutableStateOf<TransmissionAddress?>(null)
        suspend fun pick(vararg list: TransmissionAddress): Long? {
            // Cleared so each pick shows only this call's choice.
            selected.value = null
            app.ui.screens.selectDefaultAddress(prefs, androidx.compose.runtime.mutableStateOf(list.toList()), selected)
            return selected.value?.id
        }
        // No stored id: the default b is chosen and stored.
        assertEquals(2L, pick(a, b, c))
        assertEquals(2L, prefs.getLong("selected_transmission_address_id", -1))
        prefs.edit().putLong("selected_transmission_address_id", 3).apply()
        // A stored id that is in the list wins over the default.
        assertEquals(3L, pick(a, b, c))
        // Stored id 3 is absent and a is not default, so the first address is chosen and stored.
        assertEquals(1L, pick(a))
        assertEquals(1L, prefs.getLong("selected_transmission_address_id", -1))
    }
}
