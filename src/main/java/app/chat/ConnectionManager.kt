package app.chat

import android.content.Context
import android.os.Build
import app.binding.NetworkErrorMessages
import app.binding.ParsedQrUrl
import app.pairing.PairConfirmation
import app.storage.BindingStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.agent.AgentInfo
import app.agent.PairRequest

/**
 * An agent's binding: pairs through PairConfirmation with what a scanned QR code names and keeps
 * the result in a BindingStore. A plain Context selects the finance store (BindingStore's rule).
 */
class ConnectionManager(private val store: BindingStore) {
    /**
     * Builds the store for this agentId from context; the store then chooses where the binding
     * lives.
     */
    constructor(context: Context, agentId: String) : this(BindingStore(context, agentId))

    fun loadBinding(): AgentInfo? = store.loadBinding()

    /**
     * Same as loadBinding; kept as a second name.
     */
    fun getBindingInfo(): AgentInfo? = loadBinding()

    /**
     * Same as loadBinding; kept as a third name.
     */
    fun currentBinding(): AgentInfo? = loadBinding()

    /**
     * Removes the whole stored binding.
     */
    fun clear() = store.clear()

    /**
     * Same as clear.
     */
    fun clearBindingInfo() = clear()

    /**
     * Same as clear.
     */
    fun clearBinding() = clear()

    /**
     * Same as clear: the whole binding goes, not only its secrets.
     */
    fun clearSecrets() = clear()

    /** QR text: `<base url>/…?login_id=…&connection_id=…`; pairs, stores and returns the binding. */
    suspend fun bind(code: String): Result<AgentInfo> = withContext(Dispatchers.IO) {
        // Every failure, including a bad QR code, comes back as Result.failure instead of being
        // thrown.
        runCatching {
            val qr = ParsedQrUrl.parse(code) ?: throw IllegalArgumentException("无法识别的二维码")
            val loginId = qr.queryParams["login_id"] ?: throw IllegalArgumentException("二维码缺少 login_id")
            // A missing or non-numeric connection_id becomes 0, not an error.
            val connectionId = qr.queryParams["connection_id"]?.toIntOrNull() ?: 0
            // Falls back to "Android" when Build.MODEL is null.
            val request = PairRequest(loginId, connectionId, store.deviceId(), Build.MODEL ?: "Android")
            // Only IOException is turned into a friendly message; other exceptions pass through
            // unchanged.
            val paired = try {
                with(PairConfirmation(qr.baseUrl, request)) { confirm() }
            } catch (e: java.io.IOException) {
                throw IllegalStateException(NetworkErrorMessages.friendlyErrorMessage(e), e)
            }
            // Saved only after pairing succeeds. A failed pair leaves any earlier binding in
            // place.
            AgentInfo(paired.deviceSecret, paired.wsUrl, paired.deviceId, paired.connectionId, loginId, System.currentTimeMillis())
                .also { store.saveBinding(it) }
        }
    }

    /** Pairs with the scanned [code] (bind's result). */
    suspend fun pairDevice(code: String?): Result<AgentInfo> = bind(code.orEmpty())

    /** The stored binding, read off the main thread. */
    suspend fun fetchPeerBinding(unused: Any?): Result<AgentInfo?> = withContext(Dispatchers.IO) { runCatching { loadBinding() } }
}
