/*
 * Fills a lazy grid in a fixed order. First comes a finance header and the finance items. Then a
 * divider, a header and the OPC agents. Last comes a divider, a header and the tool sections,
 * shown only when sections is non-empty. Each full-width row gets its span from SelectorLambda.
 * Each list's key and content type come from GridKeyProvider. Cells are drawn by GridItemLambda or
 * MainLambda, which carry the navigator and the matching state holder.
 */
package app.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import kotlin.jvm.internal.Lambda

class GridContentBuilder(
    private val sections: List<Any>,
    private val headerColor: Long,
    private val itemsState: State<List<Any>>,
    private val navigator: NavController,
    private val selectedState: MutableState<*>,
    private val dividerColor: Long,
    private val opcAgentsState: State<List<Any>>,
    private val expandedState: MutableState<*>,
) : Lambda<Unit>(1), (LazyGridScope) -> Unit {

    override fun invoke(scope: LazyGridScope) {
        scope.item(
            span = SelectorLambda.financeHeaderSpan.span,
            content = LazyGridItemLambda(headerColor, 2),
        )

        // The state is read once here, so the count and every index passed to the key,
        // content-type and cell lambdas refer to the same list.
        val items = itemsState.value
        // GridItemLambda kind 1 casts these elements to AccountItem, so this list must hold only
        // AccountItems. A null span gives each cell the default single-cell width.
        scope.items(
            count = items.size,
            key = GridKeyProvider(items, 4),
            span = null,
            contentType = GridKeyProvider(items, 5),
            itemContent = { GridItemLambda(items, navigator, selectedState, 1)(this, it) },
        )

        scope.item(
            span = SelectorLambda.opcDividerSpan.span,
            content = LazyGridItemLambda(dividerColor, 3),
        )

        scope.item(
            span = SelectorLambda.opcHeaderSpan.span,
            content = LazyGridItemLambda(headerColor, 4),
        )

        val opcAgents = opcAgentsState.value
        // GridItemLambda kind 0 casts these elements to Agent. Long-press writes to expandedState
        // here, not to selectedState.
        scope.items(
            count = opcAgents.size,
            key = GridKeyProvider(opcAgents, 6),
            span = null,
            contentType = GridKeyProvider(opcAgents, 7),
            itemContent = { GridItemLambda(opcAgents, navigator, expandedState, 0)(this, it) },
        )

        // With no sections, the tools divider and header are skipped too, so no empty tools block
        // is left at the end of the grid.
        if (sections.isNotEmpty()) {
            scope.item(
                span = SelectorLambda.toolsDividerSpan.span,
                content = LazyGridItemLambda(dividerColor, 0),
            )

            scope.item(
                span = SelectorLambda.toolsHeaderSpan.span,
                content = LazyGridItemLambda(headerColor, 1),
            )

            scope.items(
                count = sections.size,
                key = GridKeyProvider(sections, 2),
                span = null,
                contentType = GridKeyProvider(sections, 3),
                itemContent = { MainLambda(0, sections, navigator)(this, it) },
            )
        }
    }
}
