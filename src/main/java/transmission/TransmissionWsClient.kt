/*
 * Keeps one OkHttp WebSocket to a configured URL, sends transmit requests as JSON, and reconnects
 * with a growing delay after a loss. connect opens a socket with a listener that is given this
 * client. onConnectionLost either settles on DISCONNECTED or, while shouldReconnect is set, marks
 * OFFLINE and launches a job that calls connect after a delay. onAckEmitter forwards a result into
 * the events flow for collectors. url must be set before connect, which otherwise returns without
 * doing anything.
 */
package transmission

import android.util.Log
import app.speech.ws.SpeechWsListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.TimeUnit

class TransmissionWsClient(val scope: CoroutineScope) {

    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .pingInterval(30, TimeUnit.SECONDS)
        .build()
    private var webSocket: WebSocket? = null
    var url: String? = null
    private var connectJob: Job? = null
    var shouldReconnect = false

    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    val connectionState: MutableStateFlow<ConnectionState> get() = _connectionState

    /**
     * The extra buffer lets emit return without suspending while collectors lag, for up to 32
     * pending results.
     */
    val events = MutableSharedFlow<TransmissionAckResult>(extraBufferCapacity = 32)
    val onAckEmitter: suspend (TransmissionAckResult) -> Unit = { TransmissionStateEmitter(this, it)(scope) }

    fun onConnectionLost() = onConnectionLost(this)

    fun connect() {
        val wsUrl = this.url ?: return
        connectJob?.cancel(null)
        // Only a first attempt shows CHECKING; during retries the state stays OFFLINE as set by
        // onConnectionLost.
        if (retryAttempt == 0) {
            _connectionState.value = ConnectionState.CHECKING
        }
        Log.d("TransmissionWsClient", "连接 WebSocket: $wsUrl, attempt=$retryAttempt")
        val request = Request.Builder().url(wsUrl).build()
        // The previous socket is cancelled before being replaced, so only the newest socket stays
        // referenced.
        webSocket?.cancel()
        webSocket = httpClient.newWebSocket(request, SpeechWsListener(this, 2))
    }

    fun disconnect() {
        // Cleared first so that a later onConnectionLost settles on DISCONNECTED instead of
        // scheduling another retry.
        shouldReconnect = false
        connectJob?.cancel(null)
        connectJob = null
        webSocket?.close(1000, "client_disconnect")
        webSocket = null
        _connectionState.value = ConnectionState.DISCONNECTED
    }

    fun sendTransmit(
        text: String,
        mode: AfterKey?,
        smartMode: Boolean,
        smartAction: SmartAction?,
    ): Boolean {
        val json = JSONObject().apply {
            put("type", "transmit")
            put("text", text)
            // The mode key always carries the lowercased TYPE name; the mode argument feeds
            // after_key instead. Absent values are sent as JSON null, so every key is present.
            put("mode", InputMode.TYPE.name.lowercase(Locale.ROOT))
            put("after_key", mode?.key ?: JSONObject.NULL)
            put("smart_mode", smartMode)
            val actionValue = smartAction?.action ?: JSONObject.NULL
            put("smart_action", actionValue)
        }
        Log.d("TransmissionWsClient", "sendTransmit: ${json.toString().take(200)}")
        // Returns false without sending when no socket exists; otherwise returns OkHttp's send
        // result, which is false once the socket is closing.
        val ws = webSocket ?: return false
        val payload = json.toString()
        return ws.send(payload)
    }

    var retryAttempt = 0

    companion object {
        fun onConnectionLost(client: TransmissionWsClient) {
            val reconnect = client.shouldReconnect
            val stateHolder = client._connectionState
            if (!reconnect) {
                stateHolder.value = ConnectionState.DISCONNECTED
            } else {
                stateHolder.value = ConnectionState.OFFLINE
                client.connectJob?.cancel(null)
                client.connectJob = client.scope.launch {
                    // Exponential backoff, capped at 30 s
                    val backoff = minOf(30000L, 3000L shl client.retryAttempt)
                    client.retryAttempt = minOf(client.retryAttempt + 1, 5)
                    Log.d("TransmissionWsClient", "将在 ${backoff}ms 后重连")
                    delay(backoff)
                    // Checked again after the delay, since disconnect may have run in the
                    // meantime.
                    if (client.shouldReconnect) {
                        client.connect()
                    }
                }
            }
        }
    }
}
