package app.binding

/**
 * Port is non-nullable, so an absent port needs some sentinel value.
 */
data class ParsedQrUrl(
    val scheme: String?,
    val host: String?,
    val port: Int,
    val path: String?,
    val queryParams: Map<String, String>,
    val fragment: String?,
)
{
    /** scheme://host[:port] of the address. */
    val baseUrl get() = "$scheme://$host" + if (port >= 0) ":$port" else ""

    companion object {
        /** Reads a scanned URL; null when it has no scheme or host. The port is -1 when absent. */
        fun parse(text: String): ParsedQrUrl? {
            val uri = runCatching { java.net.URI(text.trim()) }.getOrNull() ?: return null
            if (uri.scheme == null || uri.host == null) return null
            val query = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val k = it.substringBefore('=')
                val v = it.substringAfter('=', "")
                java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
            }
            return ParsedQrUrl(uri.scheme, uri.host, uri.port, uri.path, query, uri.fragment)
        }
    }
}
