/*
 * Dispatches OkHttp WebSocket callbacks for three different clients through one listener, choosing
 * the client by `kind`: 0 is an AsrClient speaking a binary framed protocol, 1 is a
 * WebSocketClient speaking JSON text, and any other value is a TransmissionWsClient. For the
 * speech client, onOpen sends a start frame. Incoming binary frames are then decoded by
 * parseServerEvent or parseServerResponse and move the session forward: configuration goes out on
 * event 50, buffered audio is flushed on 150, and partial and final text arrive on later events.
 * The listener holds no state of its own and only reads and writes fields on `owner`.
 */
package app.speech.ws

import android.util.Log
import app.speech.protocol.buildConfigJson
import app.speech.protocol.buildFrame
import app.speech.protocol.buildStartJson
import app.speech.protocol.extractField
import app.speech.protocol.readInt
import app.speech.protocol.unescape
import app.binding.model.ConnectionState as ConnectionStatus
import transmission.ConnectionState
import transmission.TransmissionAckResult
import transmission.TransmissionWsClient
import app.ws.WebSocketClient
import kotlinx.coroutines.launch
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

/**
 * `owner` is cast in every callback according to `kind`, so a mismatched pair fails with
 * ClassCastException on the first callback.
 */
class SpeechWsListener(
    val owner: Any,
    val kind: Int
) : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
        when (kind) {
            0 -> {
                val client = owner as AsrClient
                // The closed flag stops a start frame from going out for a client that has already
                // been shut down.
                if (!client.closed.get()) {
                    val configJson = buildStartJson(client.resourceId, client.params)
                    val configBytes = configJson.toByteArray(Charsets.UTF_8)
                    // The start frame carries an empty session key; session-scoped frames later
                    // use client.sessionKey instead.
                    val frame = buildFrame(1, 1, "", 1, configBytes)
                    webSocket.send(ByteString.of(*frame))
                }
            }
            1 -> {
                val client = owner as WebSocketClient
                // A successful open clears the failure counter and publishes Connected.
                client.consecutiveFailures = 0
                client.state.value = ConnectionStatus.Connected
            }
            else -> {
                val client = owner as TransmissionWsClient
                client.retryAttempt = 0
                client.connectionState.value = ConnectionState.ONLINE
                Log.d("TransmissionWsClient", "WebSocket 已连接")
            }
        }
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        when (kind) {
            0 -> {
                Log.d("CalsaRoAsrClient", "WebSocket closed: $code $reason")
            }
            1 -> {
                val client = owner as WebSocketClient
                // Close code 4401 is treated as expired authentication and switches off
                // reconnection. The emitter runs in a coroutine on client.scope, not on the OkHttp
                // callback thread.
                if (code == 4401) {
                    client.state.value = ConnectionStatus.AuthExpired
                    client.scope.launch {
                        client.connectionLostEmitter.invoke()
                    }
                    client.shouldReconnect = false
                } else {
                    // Every other close code is handed to handleConnectionLoss.
                    client.handleConnectionLoss()
                }
            }
            else -> {
                Log.d("TransmissionWsClient", "WebSocket 已关闭: code=$code, reason=$reason")
                (owner as TransmissionWsClient).onConnectionLost()
            }
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        when (kind) {
            // Kinds 1 and 2 answer the peer's close with the same code and reason. Kind 0 does not
            // echo the close here.
            1 -> webSocket.close(code, reason)
            2 -> webSocket.close(code, reason)
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        when (kind) {
            0 -> {
                Log.e("CalsaRoAsrClient", "WebSocket failure", t)
                val client = owner as AsrClient
                // The error listener receives the throwable's message, or a fallback text when it
                // is null. Completing readySignal with false lets anyone waiting for readiness see
                // the failure.
                client.errorListener?.invoke(t.message ?: "ASR 连接失败")
                client.readySignal?.complete(false)
            }
            1 -> {
                val client = owner as WebSocketClient
                // Here 4401 is compared with the HTTP status of the failed handshake response,
                // which is null when the failure came without a response.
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
            else -> {
                Log.e("TransmissionWsClient", "WebSocket 连接失败", t)
                (owner as TransmissionWsClient).onConnectionLost()
            }
        }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        when (kind) {
            1 -> {
                val client = owner as WebSocketClient
                // Text that does not parse as JSON is dropped without notice.
                val json = runCatching { JSONObject(text) }.getOrNull() ?: return
                // A ping is answered with pong directly on the socket. Connected, reply and error
                // are forwarded as parsed JSON, and any other type is ignored.
                when (json.optString("type")) {
                    "connected" -> client.scope.launch { client.deviceConnectedEmitter.invoke(json) }
                    "ping" -> client.socket?.send("{\"type\":\"pong\"}")
                    "reply" -> client.scope.launch { client.messageReceivedEmitter.invoke(json) }
                    "error" -> client.scope.launch { client.errorEventEmitter.invoke(json) }
                }
            }
            2 -> {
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
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        when (kind) {
            0 -> {
                val client = owner as AsrClient
                if (!client.closed.get()) {
                    val data = bytes.toByteArray()
                    // Frames shorter than the 4-byte fixed header are ignored.
                    if (data.size < 4) return
                    // upper nibble of the second header byte is the message type; 15 marks a server error
                    val messageType = (data[1].toInt() ushr 4) and 0x0F
                    when (messageType) {
                        15 -> {
                            // A type-15 frame is reported only when it parses as an error; a
                            // malformed one is dropped.
                            val response = data.parseServerResponse()
                            if (response != null && response.isError) {
                                client.errorListener?.invoke(response.text)
                            }
                        }
                        else -> {
                            // All other types go through parseServerEvent, which returns null for
                            // unsupported layouts, so those frames are dropped.
                            data.parseServerEvent()?.let { event ->
                                when (event.eventId) {
                                    50 -> {
                                        // connection is up: send the session configuration
                                        client.sessionKey?.let { key ->
                                            val payload = buildConfigJson(client.resourceId, client.params)
                                            val payloadBytes = payload.toByteArray(Charsets.UTF_8)
                                            // The configuration frame is tagged with the session
                                            // key. Nothing is sent while sessionKey is null.
                                            val frame = buildFrame(1, 100, key, 1, payloadBytes)
                                            client.socket?.send(ByteString.of(*frame))
                                        }
                                    }
                                    51 -> {
                                        // An empty payload on event 51 is replaced by a fallback
                                        // message before it is reported.
                                        val text = event.payloadText.ifEmpty { "ASR 连接失败" }
                                        client.errorListener?.invoke(text)
                                        client.readySignal?.complete(false)
                                    }
                                    150 -> {
                                        // session ready: flush the audio buffered so far
                                        if (event.sessionId == client.sessionKey) {
                                            // Only an event whose session id equals sessionKey
                                            // counts. Readiness is signalled before the buffered
                                            // audio is sent.
                                            client.readySignal?.complete(true)
                                            client.socket?.let { ws ->
                                                client.sessionKey?.let { key ->
                                                    val frames = client.pendingAudio.toList()
                                                    // The buffer is copied and then cleared, and the
                                                    // copy is sent in insertion order, each chunk
                                                    // wrapped in a frame tagged with the session key.
                                                    client.pendingAudio.clear()
                                                    frames.forEach { frameData ->
                                                        val frame = buildFrame(2, 200, key, 0, frameData)
                                                        ws.send(ByteString.of(*frame))
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    450, 451 -> {
                                        // An event from another session, or one whose unescaped
                                        // text is empty, is ignored, so the last partial text is
                                        // kept.
                                        val text = event.payloadText.unescape()
                                        if (event.sessionId == client.sessionKey && text.isNotEmpty()) {
                                            client.partialText = text
                                            client.partialListener?.invoke(client, text)
                                        }
                                    }
                                    459 -> {
                                        // Event 459 re-sends the latest partial as a non-final
                                        // message, and does nothing until a partial exists.
                                        if (client.partialText.isNotEmpty()) {
                                            client.messageListener?.invoke(client, client.partialText, false)
                                        }
                                    }
                                    152 -> {
                                        if (event.sessionId == client.sessionKey) {
                                            // When the final payload is empty, the latest partial
                                            // text is used as the final result.
                                            val finalText = event.payloadText.unescape().ifEmpty { client.partialText }
                                            client.messageListener?.invoke(client, finalText, true)
                                            // After the final result the socket is closed with
                                            // code 1000. Any exception from close is swallowed,
                                            // because the listener has already been called.
                                            try {
                                                client.socket?.close(1000, "session finished")
                                            } catch (e: Exception) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}

// Reads an event frame: header, event id, then a length-prefixed session id and a length-prefixed payload.
private fun ByteArray.parseServerEvent(): ServerEvent? {
    if (size < 4) return null
    val messageType = (this[1].toInt() ushr 4) and 0x0F
    val compression = this[2].toInt() and 0x0F
    // Only types 9 and 11 are accepted, and only with flag nibble 4 and compression nibble 0;
    // anything else yields null.
    if ((messageType != 9 && messageType != 11) || (this[1].toInt() and 0x0F) != 4 || compression != 0) return null
    // Header size is the low nibble of byte 0 counted in 4-byte words; byte 0x11 gives 4.
    val headerSize = (this[0].toInt() and 0x0F) * 4
    var offset = headerSize + 4
    if (size < offset) return null
    val eventId = readInt(headerSize, this)
    val sessionStart = headerSize + 8
    val sessionId: String
    if (size >= sessionStart) {
        // With headerSize 4: the event id is in bytes 4–7, the session length at 8, and session
        // bytes start at 12. A length of 3 ends the session at 15; the payload length is then read
        // at 15 and the payload starts at 19.
        val sessionEnd = readInt(offset, this) + sessionStart
        if (size < sessionEnd) return null
        sessionId = String(copyOfRange(sessionStart, sessionEnd), Charsets.UTF_8)
        offset = sessionEnd
    } else {
        // In a frame too short for a session length, the offset stays at headerSize+4.
        // payloadStart therefore equals sessionStart, which exceeds size, so the payload is empty
        // too.
        sessionId = ""
    }
    var payloadText = ""
    val payloadStart = offset + 4
    if (size >= payloadStart) {
        val payloadEnd = readInt(offset, this) + payloadStart
        // A declared length that runs past the frame makes the whole frame null rather than
        // truncated.
        if (size < payloadEnd) return null
        payloadText = String(copyOfRange(payloadStart, payloadEnd), Charsets.UTF_8)
    }
    return ServerEvent(eventId, sessionId, payloadText)
}

// Reads a full server response (type 9) or a server error (type 15: error code, then a length-prefixed payload).
private fun ByteArray.parseServerResponse(): ServerResponse? {
    if (size < 4) return null
    val messageType = (this[1].toInt() ushr 4) and 0x0F
    val flags = this[1].toInt() and 0x0F
    val headerSize = (this[0].toInt() and 0x0F) * 4
    // A header longer than the frame yields null.
    if (headerSize > size) return null
    if (messageType == 9) {
        var offset = headerSize
        // Flag values 1 and 3 push the payload length field 4 bytes further.
        if (flags == 1 || flags == 3) {
            // a sequence number precedes the payload size
            offset += 4
            if (size < offset) return null
        }
        val payloadStart = offset + 4
        if (size < payloadStart) return null
        val payloadEnd = readInt(offset, this) + payloadStart
        if (size < payloadEnd) return null
        val text = String(copyOfRange(payloadStart, payloadEnd), Charsets.UTF_8)
        return ServerResponse(text.unescape(), false, flags == 3)
    } else if (messageType == 15) {
        // The error layout has the code at the header end, the payload length 4 bytes later, and
        // the payload after that.
        val payloadStart = headerSize + 8
        if (size < payloadStart) return null
        val code = readInt(headerSize, this)
        val payloadEnd = readInt(headerSize + 4, this) + payloadStart
        if (size < payloadEnd) return null
        var text = String(copyOfRange(payloadStart, payloadEnd), Charsets.UTF_8)
        val message = extractField(text, "message")
        val error = extractField(text, "error")
        // A non-empty `message` field wins over `error`, and otherwise the raw payload is kept.
        // For example, code 7 with message "bad" gives "ASR 7: bad".
        if (message.isNotEmpty()) {
            text = message
        } else if (error.isNotEmpty()) {
            text = error
        }
        return ServerResponse("ASR $code: $text", true, true)
    }
    // Any message type other than 9 or 15 yields null.
    return null
}
