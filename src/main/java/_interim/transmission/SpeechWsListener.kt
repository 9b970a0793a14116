// INTERIM (transmission branch only): a cut-down copy of a class another part owns, holding only
// what the 传声筒 part calls, so this branch compiles before that part lands. Drop this folder
// (and its include line) once the owner's file is in the build.
package app.speech.ws

import android.util.Log
import app.transmission.ConnectionState
import transmission.TransmissionAckResult
import transmission.TransmissionWsClient
import kotlinx.coroutines.launch
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

class TransmissionSocketListener(val owner: Any, val kind: Int) : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
        val client = owner as TransmissionWsClient
        client.retryAttempt = 0
        client.connectionState.value = ConnectionState.ONLINE
        Log.d("TransmissionWsClient", "WebSocket 已连接")
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        Log.d("TransmissionWsClient", "WebSocket 已关闭: code=$code, reason=$reason")
        (owner as TransmissionWsClient).onConnectionLost()
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(code, reason)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Log.e("TransmissionWsClient", "WebSocket 连接失败", t)
        (owner as TransmissionWsClient).onConnectionLost()
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val client = owner as TransmissionWsClient
        val json = runCatching { JSONObject(text) }.getOrNull() ?: return
        when (json.optString("type")) {
            "connected" -> Log.d("TransmissionWsClient", "收到 connected 确认")
            "ack" -> {
                val ack = TransmissionAckResult(
                    ok = json.optBoolean("ok"),
                    error = json.optString("error", null)?.takeIf { it.isNotBlank() },
                )
                client.scope.launch {
                    client.onAckEmitter.invoke(ack)
                }
            }
        }
    }
}
