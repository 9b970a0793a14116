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
