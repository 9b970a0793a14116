// INTERIM (lead, until the device part's app/speech/ws/SpeechWsListener.kt is in the build): one
// SpeechWsListener for the two stand-ins, kind 1 the agent relay, kind 2 the 传声筒 socket.
package app.speech.ws

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class SpeechWsListener(owner: Any, kind: Int) : WebSocketListener() {
    private val target: WebSocketListener =
        if (kind == 1) AgentRelaySocketListener(owner, kind) else TransmissionSocketListener(owner, kind)

    override fun onOpen(webSocket: WebSocket, response: Response) = target.onOpen(webSocket, response)
    override fun onMessage(webSocket: WebSocket, text: String) = target.onMessage(webSocket, text)
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) = target.onClosing(webSocket, code, reason)
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = target.onClosed(webSocket, code, reason)
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = target.onFailure(webSocket, t, response)
}
