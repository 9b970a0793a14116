package app.entries

/** An item handed to an [EntryHandler] (ModelCallbackAction kind 1). */
interface Entry

/** Handles one [Entry]. */
interface EntryHandler {
    /**
     * Receives each Entry passed on by ModelCallbackAction kind 1.
     */
    fun handle(entry: Entry)
}
