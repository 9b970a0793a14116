package app.ui.support

import invalidation.InvalidationNotifier

/**
 * Watches a list of tables and signals [database] when any of them is invalidated.
 *
 * @param database The instance to signal.
 * @param tableIds The ids of the tables.
 * @param tableNames The resolved names of the tables.
 */
public class TableInvalidationObserver(
    public val database: InvalidationNotifier,
    public val tableIds: IntArray,
    public val tableNames: Array<String>,
) {
    /**
     * Only the first name is kept; this set is used only when there is exactly one table.
     */
    public val tableNameSet: Set<String> = if (tableNames.isEmpty()) {
        emptySet()
    } else {
        setOf(tableNames[0])
    }

    init {
        // Ids and names pair up by index, so the two arrays must have the same length.
        check(tableIds.size == tableNames.size)
    }

    /**
     * Signals the [database] if any of [tableNames] are invalidated.
     */
    public fun onInvalidated(invalidatedTablesIds: Set<Int>) {
        // With zero or one table the set is not built again on each call.
        val invalidatedTableNames: Set<String> = when (tableIds.size) {
            0 -> emptySet()
            1 -> {
                if (invalidatedTablesIds.contains(tableIds[0])) {
                    tableNameSet
                } else {
                    emptySet()
                }
            }
            else -> buildSet {
                // Each matched id adds the name at the same index; duplicate names collapse into
                // one.
                tableIds.forEachIndexed { index, tableId ->
                    if (invalidatedTablesIds.contains(tableId)) add(tableNames[index])
                }
            }
        }
        if (invalidatedTableNames.isNotEmpty()) {
            // trySend does not suspend; the signal is dropped if the channel cannot accept it.
            database.invalidationChannel.trySend(Unit)
        }
    }
}
