// Stand-in for the upload server (POST /api/v1/files/upload/multiple), for tests: a loopback HTTP
// server that takes multipart "files" parts with an Authorization token, stores them, refuses a
// missing token, and answers with file ids and download URLs (GET /files/<id> returns the bytes).
package stubs

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.concurrent.atomic.AtomicInteger

class UploadServer : AutoCloseable {
    val dir: File = Files.createTempDirectory("uploads").toFile()
    val tokens = mutableListOf<String>()
    private val ids = AtomicInteger()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${server.address.port}/api/v1/files/upload/multiple"

    init {
        server.createContext("/api/v1/files/upload/multiple") { ex ->
            val token = ex.requestHeaders.getFirst("Authorization")
            val boundary = ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")
            val (code, body) = if (token.isNullOrBlank()) 401 to """{"code":401,"message":"missing token"}"""
            else if (ex.requestMethod != "POST" || boundary.isNullOrEmpty()) 400 to """{"code":400,"message":"bad request"}"""
            else {
                tokens += token
                val files = parts(ex.requestBody.readBytes(), boundary).map { (name, bytes) ->
                    val id = "f${ids.incrementAndGet()}"
                    File(dir, id).writeBytes(bytes)
                    """{"fileId":"$id","fileName":"$name","downloadUrl":"http://127.0.0.1:${server.address.port}/files/$id"}"""
                }
                200 to """{"code":0,"data":[${files.joinToString(",")}]}"""
            }
            val out = body.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(code, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        server.createContext("/files/") { ex ->
            val f = File(dir, ex.requestURI.path.substringAfterLast('/'))
            val out = if (f.isFile) f.readBytes() else ByteArray(0)
            ex.sendResponseHeaders(if (f.isFile) 200 else 404, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        server.start()
    }

    /** The "files" parts of a multipart body, as (file name, bytes). */
    private fun parts(body: ByteArray, boundary: String): List<Pair<String, ByteArray>> {
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { part ->
            val headEnd = part.indexOf("\r\n\r\n")
            if (headEnd < 0 || !part.contains("name=\"files\"")) return@mapNotNull null
            val name = Regex("filename=\"([^\"]*)\"").find(part.substring(0, headEnd))?.groupValues?.get(1) ?: "file"
            name to part.substring(headEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
    }

    override fun close() = server.stop(0)
}
