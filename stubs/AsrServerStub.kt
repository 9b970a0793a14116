// Small local replacement for the streaming ASR WebSocket service (loopback only). It speaks the
// binary frame protocol the app's AsrClient sends: StartConnection (1) -> 50, StartSession (100)
// -> 150, audio (200) collected, FinishSession (102) -> 451 partial, 459, 152 final, and it
// answers a wrong X-Api-Key with an error frame (type 15). Real speech recognition cannot be had
// here: the "text" it returns is computed from the audio received (its length and sample peak).
package stubs

import java.io.DataInputStream
import java.io.OutputStream
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Base64
import kotlin.concurrent.thread

class AsrServerStub(private val apiKey: String = "local-dev-key") : AutoCloseable {
    private val server = ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())
    val url = "ws://127.0.0.1:${server.localPort}/api/v3/sauc/bigmodel_async"
    /** Events received, in order. */
    val events = java.util.concurrent.CopyOnWriteArrayList<Int>()

    init {
        thread(isDaemon = true) { while (!server.isClosed) runCatching { serve(server.accept()) } }
    }

    private fun serve(s: Socket) = thread(isDaemon = true) {
        s.use {
            val input = DataInputStream(s.getInputStream())
            val headers = generateSequence { input.readLine()?.takeIf { it.isNotEmpty() } }.toList()
            fun header(n: String) = headers.firstOrNull { it.startsWith("$n:", true) }?.substringAfter(':')?.trim()
            val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((header("Sec-WebSocket-Key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
            val out = s.getOutputStream()
            out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
            var audio = ByteArray(0)
            var session = ""
            while (true) {
                val frame = readWs(input)
                if (frame == null) { send(out, byteArrayOf(0x03, 0xE8.toByte()), 0x88); break }
                val b = ByteBuffer.wrap(frame)
                b.position(4)
                val event = b.int
                session = String(ByteArray(b.int).also { b.get(it) })
                val payload = ByteArray(b.int).also { b.get(it) }
                events += event
                if (header("X-Api-Key") != apiKey) {
                    val msg = "{\"message\":\"invalid key\"}".toByteArray()
                    send(out, ByteBuffer.allocate(12 + msg.size).put(byteArrayOf(0x11, 0xF0.toByte(), 0x10, 0)).putInt(45000001).putInt(msg.size).put(msg).array())
                    continue
                }
                when (event) {
                    1 -> send(out, eventFrame(50, "", ""))
                    100 -> send(out, eventFrame(150, session, ""))
                    200 -> audio += payload
                    102 -> {
                        val text = recognise(audio)
                        send(out, eventFrame(451, session, text.substringBefore(' ')))
                        send(out, eventFrame(459, session, ""))
                        send(out, eventFrame(152, session, text))
                    }
                }
            }
        }
    }

    /** Stand-in "recognition": 16 kHz PCM16 duration and peak amplitude of what was received. */
    private fun recognise(pcm: ByteArray): String {
        val s = ByteBuffer.wrap(pcm).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val peak = (0 until s.limit()).maxOfOrNull { kotlin.math.abs(s.get(it).toInt()) } ?: 0
        return "${pcm.size / 32}ms peak$peak"
    }

    private fun eventFrame(event: Int, session: String, text: String): ByteArray {
        val sid = session.toByteArray(); val p = text.toByteArray()
        return ByteBuffer.allocate(16 + sid.size + p.size).put(byteArrayOf(0x11, 0x94.toByte(), 0x10, 0))
            .putInt(event).putInt(sid.size).put(sid).putInt(p.size).put(p).array()
    }

    /** One client WebSocket frame (masked), or null on close. */
    private fun readWs(input: DataInputStream): ByteArray? {
        val op = input.readUnsignedByte() and 0x0F
        val b1 = input.readUnsignedByte()
        var len = (b1 and 0x7F).toLong()
        if (len == 126L) len = input.readUnsignedShort().toLong() else if (len == 127L) len = input.readLong()
        val mask = ByteArray(4).also { input.readFully(it) }
        val data = ByteArray(len.toInt()).also { input.readFully(it) }
        for (i in data.indices) data[i] = (data[i].toInt() xor mask[i % 4].toInt()).toByte()
        return if (op == 8) null else data
    }

    private fun send(out: OutputStream, data: ByteArray, opcode: Int = 0x82) = synchronized(out) {
        out.write(opcode)
        if (data.size < 126) out.write(data.size) else { out.write(126); out.write(data.size shr 8); out.write(data.size and 0xFF) }
        out.write(data)
        out.flush()
    }

    override fun close() = server.close()
}
