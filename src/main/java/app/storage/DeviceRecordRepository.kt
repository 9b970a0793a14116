/*
 * Stores the account items as a JSON array in SharedPreferences and mirrors them in a StateFlow
 * for observers. getInstance provides one shared instance. On construction, a one-time migration
 * seeds a default item and moves a legacy unscoped binding into a BindingStore scoped to the first
 * item. saveAgents is the write path for both storage and the flow.
 */
package app.storage

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.agent.AccountItem
import app.agent.AgentInfo
import org.json.JSONArray
import org.json.JSONObject

class DeviceRecordRepository(context: Context) {

    companion object {
        @Volatile
        var instance: DeviceRecordRepository? = null

        fun getInstance(context: Context): DeviceRecordRepository =
            instance ?: synchronized(this) { instance ?: DeviceRecordRepository(context.applicationContext).also { instance = it } }
    }


    private val appContext = context.applicationContext
    private val agentPrefs = appContext.getSharedPreferences("finance_agents", Context.MODE_PRIVATE)

    private val channelPrefs =
        appContext.getSharedPreferences("finance_channel_secure", Context.MODE_PRIVATE)


    /**
     * Declared before init because init and saveAgents write agents.value, and Kotlin runs
     * initializers and init blocks in source order.
     */
    private val agents = MutableStateFlow<List<AccountItem>>(emptyList())
    init {
        if (!agentPrefs.getBoolean("migrated_v2", false)) {
            // Migrate the legacy single binding from finance_channel_secure
            val existing = loadAgents()
            if (existing.isEmpty()) {
                val defaultAgent = AccountItem("finance_default", "财务小头头", System.currentTimeMillis())
                saveAgents(listOf(defaultAgent))
            }
            val secret = channelPrefs.getString("device_secret", null)
            val wsUrl = channelPrefs.getString("ws_url", null)
            val deviceIdBound = channelPrefs.getString("device_id_bound", null)
            val peerId = channelPrefs.getString("peer_id", null)
            val connId = channelPrefs.getInt("connection_id", -1)
            val bindAt = channelPrefs.getLong("bind_at", 0)
            // The binding is moved only when every legacy field is present; -1 and 0 are the
            // defaults that mark missing values. Otherwise the legacy keys stay, and the flag
            // below still stops any retry.
            if (secret != null && wsUrl != null && deviceIdBound != null && peerId != null && connId >= 0 && bindAt > 0) {
                val firstAgent = loadAgents().firstOrNull()
                // The binding goes to the first stored item, which is the seeded default when
                // nothing was stored before.
                val agentId = firstAgent?.id ?: "finance_default"
                BindingStore(appContext, agentId).saveBinding(
                    AgentInfo(secret, wsUrl, deviceIdBound, connId, peerId, bindAt)
                )
                // Clear migrated keys
                channelPrefs.edit()
                    .remove("device_secret")
                    .remove("ws_url")
                    .remove("device_id_bound")
                    .remove("peer_id")
                    .remove("connection_id")
                    .remove("bind_at")
                    .apply()
            }
            // Set whether or not a binding was moved, so the migration runs once per install.
            agentPrefs.edit().putBoolean("migrated_v2", true).apply()
        }
        // Ensure at least a default agent exists
        val initial = loadAgents().ifEmpty {
            AccountItem("finance_default", "财务小头头", System.currentTimeMillis()).also {
                saveAgents(listOf(it))
            }.let { listOf(it) }
        }
        agents.value = initial
    }

    val agentsWatcher: StateFlow<List<AccountItem>> = agents.asStateFlow()


    fun findAgent(agentId: String): AccountItem? {
        // Reads the in-memory flow value rather than storage, so it sees the list saveAgents last
        // set.
        return agents.value.find { it.id == agentId }
    }

    fun loadAgents(): List<AccountItem> {
        val json = agentPrefs.getString("agents_json", null) ?: return emptyList()
        // A parse error anywhere, even one missing field in one entry, discards the whole list and
        // returns empty.
        return kotlin.runCatching {
            val arr = JSONArray(json)
            buildList {
                for (i in 0 until arr.length()) {
                    val o = arr.getJSONObject(i)
                    add(AccountItem(o.getString("id"), o.getString("name"), o.getLong("createdAt")))
                }
            }
        }.getOrDefault(emptyList())
    }

    fun saveAgents(list: List<AccountItem>) {
        val arr = JSONArray()
        list.forEach { agent ->
         arr.put(JSONObject().put("id", agent.id).put("name", agent.name).put("createdAt", agent.createdAt))
        }
        // Replaces the stored list as a whole, and the list that agentsWatcher and findAgent read.
        agentPrefs.edit().putString("agents_json", arr.toString()).apply()
        agents.value = list
    }
}
