package app.recording.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

/**
 * Shared callback: kind 0 fills a [LazyListScope] with the reports,
 * kind 1 stores a newly given string when [showDetails] is set.
 */
class ReportListBuilder private constructor(
    private val kind: Int,
    private val showDetails: Boolean,
    private val itemsState: MutableState<Any?>,
) : (Any?) -> Unit {

    /** Builds the report list, or an empty-state item when there are no reports. */
    @Suppress("UNCHECKED_CAST")
    constructor(itemsState: MutableState<List<ItemSpec>>, showDetails: Boolean) :
        this(0, showDetails, itemsState as MutableState<Any?>)

    /** Stores the given value into [itemsState] only while [showDetails] is set. */
    constructor(showDetails: Boolean, itemsState: MutableState<Any?>) :
        this(1, showDetails, itemsState)

    /**
     * The meaning of the argument depends on kind: a LazyListScope for kind 0, a String otherwise;
     * the wrong type throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?) {
        when (kind) {
            0 -> {
                val listScope = scope as LazyListScope
                val items = itemsState as MutableState<List<ItemSpec>>
                // An empty list adds exactly one placeholder item instead of zero items, so the
                // list is never blank.
                if (items.value.isNotEmpty()) {
                    listScope.items(items.value.size) { ReportItemRenderer(showDetails, items)(this, it) }
                } else {
                    // The same showDetails flag is reused as the placeholder's loading state.
                    listScope.item { EmptyStateItem(showDetails)(this) }
                }
            }
            else -> {
                val value = scope as String
                // When showDetails is false the given string is cast but dropped.
                if (showDetails) {
                    itemsState.value = value
                }
            }
        }
    }
}
