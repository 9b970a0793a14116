package app.profile

/**
 * @param speechLabel label shown for the speech model area.
 * @param llmLabel label shown for the LLM area.
 */
data class ModelManagementSummary(
    val speechLabel: String?,
    val llmLabel: String?,
)
