package app.dao

/** Provider IDs and their display names */
object ProviderNames {
    /**
     * Each ID listed here needs its own case in displayName, or it is shown as the raw ID.
     */
    val PROVIDER_IDS = listOf("volcengine", "phonellama", "calsaro_cloud")

    /** Config keys for Sauc ASR duration/concurrent settings */
    val SAUC_CONFIG_KEYS = listOf(
        "volc.seedasr.sauc.duration",
        "volc.seedasr.sauc.concurrent",
        "volc.bigasr.sauc.duration",
        "volc.bigasr.sauc.concurrent",
    )

    /**
     * Unknown provider IDs fall back to the raw ID, so this never throws and never returns an
     * empty name for a non-empty ID.
     */
    fun displayName(provider: String) = when (provider) {
        "volcengine" -> "Volcengine"
        "phonellama" -> "PhoneLlama"
        "calsaro_cloud" -> "CalsaRo Cloud"
        else -> provider
    }
}
