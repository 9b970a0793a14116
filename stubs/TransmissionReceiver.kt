// Local replacement for the 传声筒 PC receiver: a small WebSocket server (plain java sockets) that
// takes `transmit` messages, records what would be typed (the text, then the after-key), answers
// `connected` on open and `ack` per message (`ok:false` with an error for a malformed one).
// Run: see README ("传声筒 receiver"). Typing into a desktop is not done.
package stubs

import org.json.JSONObject
import java.io.DataInputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class TransmissionReceiver(port: Int = 0) {
    private val server = ServerSocket(port, 8, InetAddress.getLoopbackAddress())
    private val clients = CopyOnWriteArrayList<Socket>()
    /** What the PC would type, in order: each text, then its after-key. */
    val typed = CopyOnWriteArrayList<String>()
    val url get() = "ws://127.0.0.1:${server.localPort}/"

    init {
        thread(isDaemon = true) {
            while (!server.isClosed) {
                val s = runCatching { server.accept() }.getOrNull() ?: break
                clients += s
                thread(isDaemon = true) { runCatching { serve(s) }; clients -= s; s.close() }
            }
        }
    }

    /** Drops every open connection without a close frame, as a lost network would. */
    fun dropClients() = clients.forEach { it.close() }

    fun stop() { server.close(); dropClients() }

    private fun serve(s: Socket) {
        val input = DataInputStream(s.getInputStream())
        val out = s.getOutputStream()
        val head = StringBuilder()
        while (!head.endsWith("\r\n\r\n")) head.append(input.readUnsignedByte().toChar())
        val key = head.lines().first { it.startsWith("Sec-WebSocket-Key:", true) }.substringAfter(':').trim()
        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray())
        )
        out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
        send(out, 1, """{"type":"connected"}""".toByteArray())
        while (true) {
            val b0 = input.readUnsignedByte()
            val b1 = input.readUnsignedByte()
            var len = (b1 and 0x7f).toLong()
            if (len == 126L) len = input.readUnsignedShort().toLong() else if (len == 127L) len = input.readLong()
            val mask = ByteArray(4).also { if (b1 and 0x80 != 0) input.readFully(it) }
            val data = ByteArray(len.toInt()).also { input.readFully(it) }
            for (i in data.indices) data[i] = (data[i].toInt() xor mask[i % 4].toInt()).toByte()
            when (b0 and 0x0f) {
                1 -> send(out, 1, answer(String(data)).toByteArray())
                8 -> { send(out, 8, data.take(2).toByteArray()); return }
                9 -> send(out, 10, data)
            }
        }
    }

    private fun answer(text: String): String {
        val ack = JSONObject().put("type", "ack")
        val msg = runCatching { JSONObject(text) }.getOrNull()
        val content = msg?.optString("text")
        if (msg?.optString("type") != "transmit" || content.isNullOrEmpty()) {
            return ack.put("ok", false).put("error", "malformed transmit message").toString()
        }
        typed += content
        if (!msg.isNull("after_key")) typed += msg.getString("after_key")
        return ack.put("ok", true).toString()
    }
}

/** Starts the receiver on loopback (port from the first argument, default 8765) and logs what it types. */
fun main(args: Array<String>) {
    val r = TransmissionReceiver(args.firstOrNull()?.toInt() ?: 8765)
    println("传声筒 receiver on ${r.url}")
    var seen = 0
    while (true) {
        Thread.sleep(200)
        while (seen < r.typed.size) println("typed: ${r.typed[seen++]}")
    }
}
