package app.device

/** The agent binding's pairing and stored-binding reads (chat continuations' name for ConnectionManager). */
typealias TaskDispatcher = app.chat.ConnectionManager
