package app.pairing

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** The HTTP client of pairing requests. */
object HttpClient {
    /**
     * OkHttp throws after 10 s without a connection or 15 s without read data.
     */
    val client: OkHttpClient = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build()
    /**
     * Request bodies are sent as UTF-8 JSON.
     */
    val mediaType = "application/json; charset=utf-8".toMediaType()
}

/** A pair-confirm answer other than 2xx: the HTTP code and the server's detail. */
class PairingException(val code: Int, val detail: String) : Exception(detail)
