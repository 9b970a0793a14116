package app.agents

import android.content.Context
import app.agent.Agent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import org.json.JSONObject

/** The OPC agents of the AI-assistant tab (prefs `opc_agents`), seeded with the six built-in roles. */
class AgentStore(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("opc_agents", Context.MODE_PRIVATE)
    private val agents = MutableStateFlow(load())
    val status: StateFlow<List<Agent>> = agents.asStateFlow()

    private fun load(): List<Agent> {
        // With no saved list, the built-in roles are used.
        val json = prefs.getString("agents_json", null) ?: return DEFAULTS
        // Malformed JSON or a missing id or name falls back to DEFAULTS as a whole.
        return runCatching {
            val arr = JSONArray(json)
            (0 until arr.length()).map { arr.getJSONObject(it).let { o -> Agent(o.getString("id"), o.getString("name")) } }
        }.getOrDefault(DEFAULTS)
    }

    /** Adds the agent, or renames the one with this id. */
    fun save(name: String, id: String) {
        // Filtering and then appending moves a renamed agent to the end of the list.
        val list = agents.value.filter { it.id != id } + Agent(id, name)
        val arr = JSONArray()
        list.forEach { arr.put(JSONObject().put("id", it.id).put("name", it.name)) }
        // apply writes to disk asynchronously, and the flow updates right after, so observers can
        // see the list before it is stored.
        prefs.edit().putString("agents_json", arr.toString()).apply()
        agents.value = list
    }

    /** Drops the saved list; the built-in roles remain. */
    fun clear() {
        prefs.edit().remove("agents_json").apply()
        // Any renamed built-in role returns to its default name.
        agents.value = DEFAULTS
    }

    companion object {
        @Volatile
        var instance: AgentStore? = null

        /**
         * The second null check under the lock stops two callers from creating two stores.
         */
        fun getInstance(context: Context): AgentStore =
            instance ?: synchronized(this) { instance ?: AgentStore(context).also { instance = it } }

        val DEFAULTS = listOf(
            Agent("opc_fullstack", "全栈开发"), Agent("opc_product_def", "产品定义"), Agent("opc_marketing", "市场营销"),
            Agent("opc_sales", "销售"), Agent("opc_product_design", "产品设计"), Agent("opc_gm", "总经理"),
        )
    }
}
