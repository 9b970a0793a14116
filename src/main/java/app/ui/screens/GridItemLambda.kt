/*
 * Draws one grid cell from a list and an index. Kind 0 treats the element as an Agent and chooses
 * its icon by id. Any other kind treats it as an AccountItem with a fixed bank icon. Both branches
 * pass the navigator and item to an ActionLambda for click. For long-press they pass the item and
 * the shared MutableState, so a long-press can mark that item in state held by the caller.
 */
package app.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Assignment
import androidx.compose.material.icons.filled.Brush
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Computer
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.agent.AccountItem
import app.agent.Agent
import app.actions.ActionLambda
import kotlin.jvm.internal.Lambda

class GridItemLambda(
    private val items: List<Any>,
    private val navigator: NavController,
    private val selectedState: MutableState<*>,
    private val kind: Int,
) : Lambda<Unit>(4), @Composable (LazyGridItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        when (kind) {
            0 -> {
                // A non-Agent element at this index throws ClassCastException.
                val item = items[index] as Agent

                // Ids not listed here, including any new agent, fall back to the Computer icon.
                val icon = when (item.id) {
                    "opc_fullstack" -> Icons.Default.Code
                    "opc_product_def" -> Icons.Default.Assignment
                    "opc_marketing" -> Icons.Default.Campaign
                    "opc_sales" -> Icons.Default.ShoppingCart
                    "opc_product_design" -> Icons.Default.Brush
                    "opc_gm" -> Icons.Default.Business
                    else -> Icons.Default.Computer
                }

                // Keyed on the item, the long-press callback is rebuilt only when this cell shows
                // a different agent. The click callback is rebuilt on every composition.
                val onLongClick = remember(item) { ActionLambda(13, item, selectedState) }

                AIAssistantGridIcon(
                    title = item.label,
                    icon = icon,
                    onClick = ActionLambda(12, navigator, item),
                    onLongClick = onLongClick,
                )
            }

            else -> {
                // Every kind other than 0 lands here, such as the 1 passed by GridContentBuilder,
                // so the element must be an AccountItem.
                val item = items[index] as AccountItem

                val onLongClick = remember(item) { ActionLambda(16, item, selectedState) }

                AIAssistantGridIcon(
                    title = item.label,
                    icon = Icons.Default.AccountBalance,
                    onClick = ActionLambda(15, navigator, item),
                    onLongClick = onLongClick,
                )
            }
        }
    }
}
