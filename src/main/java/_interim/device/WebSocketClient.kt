// INTERIM (device branch only): a cut-down stand-in for the agents part's relay client, holding only
// what SpeechWsListener kind 1 touches, so the listener compiles before that part lands in main.
// Drop this folder (and its include line) once the agents part's app/ws/WebSocketClient.kt is in.
package app.ws

import app.binding.model.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.WebSocket
import org.json.JSONObject

class WebSocketClient(val scope: CoroutineScope) {
    val state = MutableStateFlow(ConnectionState.Disconnected)
    @Volatile var socket: WebSocket? = null
    @Volatile var shouldReconnect = false
    @Volatile var consecutiveFailures = 0
    val deviceConnectedEmitter: suspend (JSONObject) -> Unit = {}
    val messageReceivedEmitter: suspend (JSONObject) -> Unit = {}
    val errorEventEmitter: suspend (JSONObject) -> Unit = {}
    val connectionLostEmitter: suspend () -> Unit = {}
    fun handleConnectionLoss() { state.value = ConnectionState.Disconnected }
}
