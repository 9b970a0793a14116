package app.entrystore

import app.entries.Entry

/** Stores entries; [update] writes one back with a flag (ModelCallbackAction kind 2). */
interface EntryStore {
    /**
     * The flag is passed through as given. Its meaning is up to the implementing store.
     */
    fun update(entry: Entry, flag: Boolean)
}
