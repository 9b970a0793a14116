package app.ui.screens

/** Receives the SMS rule form: name, sender filter, SIM subscription id, webhook URL, API key, enabled. */
fun interface SaveCallback {
    operator fun invoke(name: String, senderFilter: String, subscriptionId: Int?, webhookUrl: String, apiKey: String, enabled: Boolean)
}
