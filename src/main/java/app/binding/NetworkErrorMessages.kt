/*
 * Maps an exception to a user-facing Chinese message, checking for loopback hosts before falling
 * back to the exception's own text.
 */
package app.binding

object NetworkErrorMessages {
    val LOCAL_HOSTS = setOf("localhost", "127.0.0.1", "0.0.0.0", "::1")

    fun friendlyErrorMessage(e: Exception): String {
        val msg = e.message?.lowercase().orEmpty()
        // This is a lowercase substring test, so any message mentioning localhost or ::1 gets the
        // pairing-address hint.
        if (LOCAL_HOSTS.any { msg.contains(it) }) {
            return "二维码含本机地址（127.0.0.1），手机无法访问。请在管理端将 ANDROID_PAIRING_BASE_URL 配置为手机可访问的地址后，重新生成配对二维码"
        }
        return e.message?.takeIf { it.isNotBlank() } ?: "网络连接失败，请检查网络后重试"
    }
}
