// Local replacement for the app's update server (test classpath only): a small HTTP/1.1 server on
// loopback that serves version.json, built from its fields, and the APK bytes that file points at.
// Tests point the app at it through the `update_server_url` setting in `app_preferences`.
package stubs

import org.json.JSONObject
import java.io.Closeable
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

class UpdateServer(
    private val versionName: String,
    private val apk: ByteArray,
    private val forceUpdate: Boolean = false,
) : Closeable {
    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    val baseUrl = "http://127.0.0.1:${server.localPort}"
    val versionUrl = "$baseUrl/version.json"

    init {
        thread(isDaemon = true) {
            while (!server.isClosed) {
                try {
                    server.accept().use(::serve)
                } catch (e: IOException) {
                    // closed, or the client went away
                }
            }
        }
    }

    private fun serve(client: Socket) {
        val reader = client.getInputStream().bufferedReader()
        val path = reader.readLine()?.split(" ")?.getOrNull(1)
        while (!reader.readLine().isNullOrEmpty()) Unit // request headers
        val (status, body) = when (path) {
            "/version.json" -> "200 OK" to JSONObject().put("versionName", versionName)
                .put("downloadUrl", "$baseUrl/app.apk").put("forceUpdate", forceUpdate).toString().toByteArray()
            "/app.apk" -> "200 OK" to apk
            else -> "404 Not Found" to "not found".toByteArray()
        }
        client.getOutputStream().run {
            write("HTTP/1.1 $status\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray())
            write(body)
            flush()
        }
    }

    override fun close() = server.close()
}
