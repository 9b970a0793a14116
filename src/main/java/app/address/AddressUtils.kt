package app.address

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Checks a 传声筒 address: a ws:// or wss:// URL with a host. */
object AddressUtils {
    fun isValidAddress(url: String): Boolean {
        val t = url.trim()
        if (!t.startsWith("ws://") && !t.startsWith("wss://")) return false
        return ("http" + t.removePrefix("ws")).toHttpUrlOrNull() != null
    }
}
