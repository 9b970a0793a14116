package app.ai

/** The tools MainActivity registers; the nav graph gives each one its route. */
object AiAssistantToolRegistry {
    val tools = mutableListOf<AiAssistantTool>()

    /** Registering runs on every onCreate, so a tool already present (same key) is replaced. */
    fun register(tool: AiAssistantTool) {
        // The old entry is dropped and the new one appended, so a re-registered tool moves to the
        // end.
        tools.removeAll { it.toolKey == tool.toolKey }
        tools.add(tool)
    }
}
