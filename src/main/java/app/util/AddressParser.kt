package app.util

/** Turns the text of a 传声筒 QR code (a URL, or host:port) into a WebSocket URL. */
object AddressParser {
    fun parse(text: String): String {
        val t = text.trim()
        return when {
            t.startsWith("ws://") || t.startsWith("wss://") -> t
            // Only the "http" prefix is replaced, so https becomes wss.
            t.startsWith("http://") || t.startsWith("https://") -> "ws" + t.removePrefix("http")
            else -> "ws://$t"
        }
    }
}
