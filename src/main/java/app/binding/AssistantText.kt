package app.binding

import java.util.UUID

/**
 * The id is chosen at construction, so copies share it but two separately built messages never do.
 */
data class AssistantText private constructor(val id: String, val text: String) : ChatMessage() {
    // Each new message gets a random id
    constructor(text: String) : this(UUID.randomUUID().toString(), text)

    override fun id(): String = id
}
