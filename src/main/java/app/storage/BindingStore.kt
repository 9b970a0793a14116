/*
 * Keeps one pairing binding per scope in private SharedPreferences, plus a device identifier that
 * is not tied to a scope. bindingKey namespaces every binding entry, so saveBinding, loadBinding
 * and clear for one scope leave other scopes' values alone. deviceId creates its identifier on the
 * first call and returns the stored value after that.
 */
package app.storage

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import app.agent.AgentInfo
import java.io.IOException
import java.util.UUID

/**
 * 配对绑定存储：按 agentId（scope）分组保存绑定；device_id 本机生成后持久化。
 */
class BindingStore {
    private val scope: String
    private val appContext: Context
    private val prefs: SharedPreferences

    constructor(application: Application, scope: String) {
        this.scope = scope
        appContext = application
            .applicationContext
        prefs = appContext.getSharedPreferences("opc_channel_secure", Context.MODE_PRIVATE)
    }

    constructor(context: Context, scope: String) {
        this.scope = scope
        appContext = context.applicationContext
        // This constructor opens a different preference file from the Application constructor, so
        // the two see separate bindings and device ids even for the same scope.
        prefs = appContext.getSharedPreferences("finance_channel_secure", Context.MODE_PRIVATE)
    }

    /** 本机稳定标识 */
    @Throws(IOException::class)
    fun deviceId(): String {
        val key = "device_id"
        val p = prefs
        val existing = p.getString(key, null)
        if (existing != null) return existing
        val androidId = Settings.Secure.getString(
            appContext.contentResolver, Settings.Secure.ANDROID_ID
        ) ?: ""
        // A blank ANDROID_ID, or this one fixed value, is replaced with a random UUID.
        val proposed = if (androidId.isBlank() || androidId == "9774d56d682e549c")
            "android_${UUID.randomUUID()}" else "android_$androidId"
        // Only letters, digits, '.', '_' and '-' are kept, capped at 64 chars; "android_" plus a
        // 36-char UUID is 44 chars, so it passes unchanged.
        val sanitized = proposed.filter { it.isLetterOrDigit() || it == '.' || it == '_' || it == '-' }
            .take(64).ifBlank { "android_${UUID.randomUUID()}" }
        // apply writes to disk asynchronously, but later reads on these prefs see the value at
        // once.
        p.edit().putString(key, sanitized).apply()
        return sanitized
    }

    fun saveBinding(info: AgentInfo) {
        prefs.edit().putString(bindingKey("device_secret"), info.deviceSecret).putString(bindingKey("ws_url"), info.wsUrl)
            .putString(bindingKey("device_id_bound"), info.deviceId).putInt(bindingKey("connection_id"), info.connectionId)
            .putString(bindingKey("peer_id"), info.peerId).putLong(bindingKey("bind_at"), info.bindAt)
            .apply()

    }
    /** The stored binding of this scope, or null when none is complete. */
    fun loadBinding(): AgentInfo? {
        // Only the secret and ws URL are required; other missing fields become empty strings,
        // connection id 0 and bind time 0.
        val secret = prefs.getString(bindingKey("device_secret"), null) ?: return null
        val wsUrl = prefs.getString(bindingKey("ws_url"), null) ?: return null
        return AgentInfo(secret, wsUrl, prefs.getString(bindingKey("device_id_bound"), null).orEmpty(),
            prefs.getInt(bindingKey("connection_id"), 0), prefs.getString(bindingKey("peer_id"), null).orEmpty(),
            prefs.getLong(bindingKey("bind_at"), 0))
    }

    fun clear() {
        val edit = prefs.edit()
        // Removes exactly the six keys saveBinding writes; the unscoped device_id stays.
        listOf("device_secret", "ws_url", "device_id_bound", "connection_id", "peer_id", "bind_at").forEach { edit.remove(bindingKey(it)) }
        edit.apply()
    }

    /**
     * For example, scope "a1" and key "ws_url" give "binding_a1_ws_url".
     */
    fun bindingKey(key: String) = "binding_${scope}_$key"
}
