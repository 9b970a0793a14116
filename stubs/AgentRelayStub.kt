// Local stand-in for the agent pairing server and relay WebSocket (outside services the app talks to).
// POST /api/channel/android/pair/confirm issues a device secret, connection id, device id and ws URL
// for a login id it was given; GET /relay (WebSocket) checks that secret (close 4401 if unknown or
// expired), sends {"type":"connected"}, and answers each {"type":"message","text":…} with a
// {"type":"reply"} computed from the text. The AI agent behind the real relay can't be had: the
// reply is a plain stand-in (the text echoed with a small Markdown table of its length).
package stubs

import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class AgentRelayStub : AutoCloseable {
    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    val baseUrl = "http://127.0.0.1:${server.localPort}"
    private val logins = ConcurrentHashMap.newKeySet<String>()
    private val secrets = ConcurrentHashMap.newKeySet<String>()
    private val sockets = CopyOnWriteArrayList<Pair<String, Socket>>()
    private val closing = ConcurrentHashMap.newKeySet<Socket>()
    val received = CopyOnWriteArrayList<String>()

    init {
        thread(isDaemon = true) { while (!server.isClosed) runCatching { server.accept() }.getOrNull()?.let { s -> thread(isDaemon = true) { serve(s) } } }
    }

    /** Allows pairing for this login id; returns the QR text that points the app here. */
    fun qrFor(loginId: String, connectionId: Int = 7): String {
        logins.add(loginId)
        return "$baseUrl/pair?login_id=$loginId&connection_id=$connectionId"
    }

    /** Sends a ping to every open relay socket. */
    fun ping() = sockets.forEach { send(it.second.getOutputStream(), 1, "{\"type\":\"ping\"}".toByteArray()) }

    /** Expires a secret: open sockets using it are closed with 4401. */
    fun expire(secret: String) {
        secrets.remove(secret)
        sockets.filter { it.first == secret }.forEach { closeWith(it.second, 4401) }
    }

    private fun serve(s: Socket) = s.use {
        val input = s.getInputStream()
        val head = readHead(input)
        val lines = head.split("\r\n")
        val (method, path) = lines[0].split(" ").let { it[0] to it[1] }
        val headers = lines.drop(1).filter { ':' in it }.associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        if (method == "POST" && path == "/api/channel/android/pair/confirm") {
            val body = JSONObject(String(input.readNBytes(headers["content-length"]?.toInt() ?: 0)))
            val login = body.optString("login_id")
            if (login !in logins) return respond(s, 404, JSONObject().put("detail", "配对码无效或已过期: $login").toString())
            val secret = UUID.randomUUID().toString()
            secrets.add(secret)
            respond(s, 200, JSONObject().put("deviceSecret", secret).put("connectionId", body.optInt("connection_id"))
                .put("deviceId", "agent-$login").put("wsUrl", "ws://127.0.0.1:${server.localPort}/relay").toString())
        } else if (path == "/relay" && headers["upgrade"].equals("websocket", true)) {
            val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((headers["sec-websocket-key"] + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
            s.getOutputStream().write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
            val secret = headers["authorization"].orEmpty().removePrefix("Bearer ")
            if (secret !in secrets) return closeWith(s, 4401).also { relay(s, input) }
            val entry = secret to s
            sockets.add(entry)
            send(s.getOutputStream(), 1, "{\"type\":\"connected\"}".toByteArray())
            try { relay(s, input) } finally { sockets.remove(entry) }
        } else respond(s, 404, "{}")
    }

    private fun relay(s: Socket, input: InputStream) {
        while (true) {
            val b0 = input.read().takeIf { it >= 0 } ?: return
            val b1 = input.read()
            var len = (b1 and 0x7f).toLong()
            if (len == 126L) len = ((input.read() shl 8) or input.read()).toLong()
            else if (len == 127L) len = (0 until 8).fold(0L) { acc, _ -> (acc shl 8) or input.read().toLong() }
            val mask = if (b1 and 0x80 != 0) input.readNBytes(4) else ByteArray(4)
            val data = input.readNBytes(len.toInt()).also { d -> for (i in d.indices) d[i] = (d[i].toInt() xor mask[i % 4].toInt()).toByte() }
            when (b0 and 0x0f) {
                1 -> {
                    val text = String(data)
                    received.add(text)
                    val json = runCatching { JSONObject(text) }.getOrNull() ?: continue
                    if (json.optString("type") == "message") {
                        val t = json.optString("text")
                        val reply = "**收到**：$t\n\n| 项目 | 数值 |\n|---|---|\n| 字数 | ${t.length} |"
                        send(s.getOutputStream(), 1, JSONObject().put("type", "reply").put("text", reply).toString().toByteArray())
                    }
                }
                8 -> return if (s !in closing) send(s.getOutputStream(), 8, data) else Unit
                9 -> send(s.getOutputStream(), 10, data)
            }
        }
    }

    private fun closeWith(s: Socket, code: Int) {
        closing.add(s)
        runCatching { send(s.getOutputStream(), 8, byteArrayOf((code shr 8).toByte(), code.toByte())) }
    }


    private fun respond(s: Socket, code: Int, body: String) {
        val bytes = body.toByteArray()
        s.getOutputStream().write("HTTP/1.1 $code X\r\nContent-Type: application/json\r\nContent-Length: ${bytes.size}\r\nConnection: close\r\n\r\n".toByteArray() + bytes)
    }

    private fun readHead(input: InputStream): String {
        val out = ByteArrayOutputStream()
        while (!out.toString().endsWith("\r\n\r\n")) out.write(input.read().takeIf { it >= 0 } ?: break)
        return out.toString()
    }

    override fun close() = server.close()
}
