package app.agent

import java.net.URI

/** A stored agent binding (the persisted form in BindingStore); the other names callers read are views of its fields. */
data class AgentInfo(
    val deviceSecret: String,
    val wsUrl: String,
    val deviceId: String,
    val connectionId: Int,
    val peerId: String,
    val bindAt: Long,
) {
    /**
     * These are aliases, not separate fields. url, host, endpoint and relayUrl all return wsUrl
     * unchanged.
     */
    val url get() = wsUrl
    val token get() = deviceSecret
    val host get() = wsUrl
    val endpoint get() = wsUrl
    val relayUrl get() = wsUrl
    val deviceName get() = peerId
    val agentName get() = peerId
    val agentId get() = deviceId
    val timestamp get() = bindAt
    val boundAt get() = bindAt
    val port get() = runCatching { URI(wsUrl).port }.getOrDefault(-1)
}

/** Body of the pair-confirm request. */
data class PairRequest(val loginId: String, val connectionId: Int, val deviceId: String, val deviceName: String)

/** What pair-confirm answers. */
data class PairedDevice(val deviceSecret: String, val connectionId: Int, val deviceId: String, val wsUrl: String)

/** A finance agent of the AI-assistant tab. */
data class AccountItem(val id: String, val name: String, val createdAt: Long) {
    val label get() = name
}
