// TEMPORARY STAND-IN, agents branch only: the kind-1 (agent relay) branches of the device part's
// app/speech/ws/SpeechWsListener.kt, copied so WebSocketClient builds before that file compiles.
// Delete this file (and its include line) when SpeechWsListener.kt is in the build; its own
// `app.state.ConnectionStatus` import should then point at app.binding.model.ConnectionState.
package app.speech.ws

import app.binding.model.ConnectionState as ConnectionStatus
import app.ws.WebSocketClient
import kotlinx.coroutines.launch
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

class AgentRelaySocketListener(val owner: Any, val kind: Int) : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
        val client = owner as WebSocketClient
        client.consecutiveFailures = 0
        client.state.value = ConnectionStatus.Connected
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        val client = owner as WebSocketClient
        if (code == 4401) {
            client.state.value = ConnectionStatus.AuthExpired
            client.scope.launch {
                client.connectionLostEmitter.invoke()
            }
            client.shouldReconnect = false
        } else {
            client.handleConnectionLoss()
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(code, reason)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        val client = owner as WebSocketClient
        if (response?.code == 4401) {
            client.state.value = ConnectionStatus.AuthExpired
            client.scope.launch {
                client.connectionLostEmitter.invoke()
            }
            client.shouldReconnect = false
        } else {
            client.handleConnectionLoss()
        }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val client = owner as WebSocketClient
        val json = runCatching { JSONObject(text) }.getOrNull() ?: return
        when (json.optString("type")) {
            "connected" -> client.scope.launch { client.deviceConnectedEmitter.invoke(json) }
            "ping" -> client.socket?.send("{\"type\":\"pong\"}")
            "reply" -> client.scope.launch { client.messageReceivedEmitter.invoke(json) }
            "error" -> client.scope.launch { client.errorEventEmitter.invoke(json) }
        }
    }
}
