// One unmasked WebSocket frame (FIN set), as the loopback servers of stubs/ send them.
package stubs

import java.io.ByteArrayOutputStream
import java.io.OutputStream

internal fun send(out: OutputStream, opcode: Int, data: ByteArray) = synchronized(out) {
    val frame = ByteArrayOutputStream()
    frame.write(0x80 or opcode)
    if (data.size < 126) frame.write(data.size) else { frame.write(126); frame.write(data.size shr 8); frame.write(data.size and 0xff) }
    frame.write(data)
    out.write(frame.toByteArray())
    out.flush()
}
