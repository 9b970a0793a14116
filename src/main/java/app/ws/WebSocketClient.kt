package app.ws

import app.binding.model.ConnectionState
import app.session.BindEvent
import app.session.BindEventCodeInput
import app.session.BindEventExpired
import app.session.BindEventStart
import app.session.BindEventSuccess
import app.speech.ws.SpeechWsListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import org.json.JSONObject
import java.net.URI
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** Holds the event flow a view model collects. */
class EventSource(val target: SharedFlow<BindEvent>)

/**
 * The agent relay socket: connects with the device secret, reports its state, turns the relay's
 * messages into bind events (SpeechWsListener kind 1) and reconnects with backoff after a loss.
 */
class WebSocketClient(val scope: CoroutineScope) {
    /**
     * OkHttp pings every 30 s and fails the socket when a pong is missed, so a silent drop still
     * ends in a loss.
     */
    private val client = OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build()
    /**
     * Emit suspends only once 64 events wait on the slowest collector. With no collector, events
     * are dropped.
     */
    private val events = MutableSharedFlow<BindEvent>(extraBufferCapacity = 64)
    val state = MutableStateFlow(ConnectionState.Disconnected)
    val connectionState = state.asStateFlow()
    val bindEvents = EventSource(events.asSharedFlow())
    val eventSource get() = bindEvents
    /**
     * Read and written from OkHttp callback threads and coroutines, so kept volatile.
     */
    @Volatile var socket: WebSocket? = null
    @Volatile var shouldReconnect = false
    @Volatile var consecutiveFailures = 0
    var relayUrl: String? = null
        private set
    private var token: String? = null
    /** Sockets this client closed itself; their close callbacks are not a loss. */
    private val closedByUs = AtomicInteger()
    /**
     * The port is -1 without a URL, for an unparsable one, or when the URL names no port.
     */
    val port get() = relayUrl?.let { runCatching { URI(it).port }.getOrNull() } ?: -1

    val deviceConnectedEmitter: suspend (JSONObject) -> Unit = { events.emit(BindEventStart) }
    val messageReceivedEmitter: suspend (JSONObject) -> Unit = { events.emit(BindEventCodeInput(it.optString("text"))) }
    /**
     * Falls back to the fixed text when the message has no "message" field.
     */
    val errorEventEmitter: suspend (JSONObject) -> Unit = { events.emit(BindEventSuccess(it.optString("message", "智能体出错"))) }
    val connectionLostEmitter: suspend () -> Unit = { events.emit(BindEventExpired) }

    /**
     * The old socket is dropped first so its close callback counts as ours and starts no retry.
     * After earlier failures the state reads Reconnecting, not Connecting.
     */
    fun connect(url: String, token: String) {
        dropSocket()
        relayUrl = url
        this.token = token
        shouldReconnect = true
        state.value = if (consecutiveFailures > 0) ConnectionState.Reconnecting else ConnectionState.Connecting
        val request = Request.Builder().url(url).header("Authorization", "Bearer $token").build()
        socket = client.newWebSocket(request, SpeechWsListener(this, 1))
    }

    /** After a close or failure: retry with a growing delay (1 s, 2 s, … up to 30 s) unless stopped. */
    fun handleConnectionLoss() {
        // A positive count means this callback belongs to a socket closed here. It is consumed,
        // never going below 0, and ignored.
        if (closedByUs.getAndUpdate { maxOf(it - 1, 0) } > 0) return
        socket = null
        val url = relayUrl
        val secret = token
        // Stays down after disconnect or when no connect ever supplied a URL and secret.
        if (!shouldReconnect || url == null || secret == null) {
            state.value = ConnectionState.Disconnected
            return
        }
        consecutiveFailures++
        state.value = ConnectionState.Reconnecting
        // Failures 1, 2, 3 give 1 s, 2 s, 4 s; from 6 on the 32 s value is capped at 30 s. Capping
        // the shift at 5 keeps large counts from overflowing.
        val wait = (1000L shl (consecutiveFailures - 1).coerceAtMost(5)).coerceAtMost(30_000L)
        scope.launch {
            delay(wait)
            // Checked again after the wait, since disconnect or a fresh connect may have happened
            // meanwhile.
            if (shouldReconnect && socket == null) connect(url, secret)
        }
    }

    fun sendMessage(endpoint: String, text: String): Boolean {
        val ws = socket ?: return false
        // False unless open and Connected; OkHttp's send also returns false once the socket is
        // closing or its queue is full.
        if (state.value != ConnectionState.Connected) return false
        return ws.send(JSONObject().put("type", "message").put("text", text).toString())
    }

    fun disconnect() {
        // Cleared first so any pending retry and later loss callbacks stop.
        shouldReconnect = false
        dropSocket()
        consecutiveFailures = 0
        // AuthExpired is kept so it is not hidden behind Disconnected.
        if (state.value != ConnectionState.AuthExpired) state.value = ConnectionState.Disconnected
    }

    fun close() = disconnect()

    private fun dropSocket() {
        // The count goes up before close so the close callback already sees it. 1000 is the
        // normal-closure code.
        socket?.let { closedByUs.incrementAndGet(); it.close(1000, null) }
        socket = null
    }
}
