/*
 * Sends a pairing confirmation to the server and turns its JSON reply into a PairedDevice. The
 * constructor fixes the base URL and PairRequest. confirm posts the request fields as JSON through
 * the shared HttpClient, then either throws PairingException or parses the success body.
 */
package app.pairing

import kotlinx.coroutines.CoroutineScope
import app.agent.PairRequest
import app.agent.PairedDevice
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class PairConfirmation(
    private val baseUrl: String,
    private val request: PairRequest
) {
    suspend fun CoroutineScope.confirm(): PairedDevice {
        // trimEnd drops trailing slashes, so bases with and without a final '/' both give a single
        // '/' before the path.
        val reqUrl = baseUrl.trimEnd('/') + "/api/channel/android/pair/confirm"
        val json = JSONObject()
            .put("login_id", request.loginId)
            .put("connection_id", request.connectionId)
            .put("device_id", request.deviceId)
            .put("device_name", request.deviceName)
            .put("app_version", "1.0.23")
        val body = json.toString().toRequestBody(HttpClient.mediaType)
        val req = Request.Builder().url(reqUrl).method("POST", body).build()

        HttpClient.client.newCall(req).execute().use { resp ->
            val raw = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                // The error message is the body's "detail" field if there is one, otherwise the
                // raw body; a blank body fails to parse and falls back to a message carrying the
                // status code.
                val detailError = runCatching {
                    JSONObject(raw).optString("detail", raw)
                }.getOrDefault(if (raw.isBlank()) "配对失败 HTTP ${resp.code}" else raw)
                throw PairingException(resp.code, detailError)
            }

            // A missing or wrongly typed field throws JSONException rather than yielding a partial
            // device.
            val obj = JSONObject(raw)
            return PairedDevice(
                deviceSecret = obj.getString("deviceSecret"),
                connectionId = obj.getInt("connectionId"),
                deviceId = obj.getString("deviceId"),
                wsUrl = obj.getString("wsUrl")
            )
        }
    }
}
