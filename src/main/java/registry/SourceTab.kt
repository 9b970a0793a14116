package registry

/** MainActivity's name for the tool registry. */
typealias SourceTab = app.ai.AiAssistantToolRegistry
