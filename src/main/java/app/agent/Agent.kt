package app.agent

/** An OPC agent of the AI-assistant tab. */
data class Agent(val id: String, val name: String) {
    /**
     * label is always name; the two never differ.
     */
    val label get() = name
}
