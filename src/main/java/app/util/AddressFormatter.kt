package app.util

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** AI-assistant address URLs: a 传声筒 address is imported as its host (ws becomes http, the path goes). */
object AddressFormatter {
    fun formatUrl(url: String): String {
        val t = url.trim().replaceFirst(Regex("^ws(s?)://"), "http$1://")
        // Text that still does not parse is returned trimmed, not formatted.
        val u = (if ("://" in t) t else "http://$t").toHttpUrlOrNull() ?: return url.trim()
        return u.newBuilder().encodedPath("/").query(null).fragment(null).build().toString().removeSuffix("/")
    }

    /** An http(s) URL with a host. */
    fun isValidUrl(url: String): Boolean = url.trim().toHttpUrlOrNull() != null
}

object ServerUrlValidator {
    fun isValidServerUrl(url: String): Boolean = AddressFormatter.isValidUrl(url)
}
