/*
 * Hosts the SMS endpoint screen as a scaffold content slot: a full-size LazyColumn whose items
 * come from the kind-0 LazyColumnContent built from the constructor values. The rules state,
 * stats, edit and delete-target states, coroutine scope and DAO are forwarded unchanged, so their
 * roles are set by argument order in that constructor.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dao.SmsForwardRuleDaoImpl
import kotlinx.coroutines.CoroutineScope
import sms.OemGuide
import viewmodel.SmsViewModel

class SmsEndpointContent(
    private val viewModel: SmsViewModel,
    private val config: OemGuide,
    private val dialogState: MutableState<Any>,
    private val context: Context,
    private val rules: State<List<Any>>,
    private val ruleStats: MutableState<Any>,
    private val editRule: MutableState<Any>,
    private val selectedRule: MutableState<Any>,
    private val scope: CoroutineScope,
    private val dao: SmsForwardRuleDaoImpl,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Scaffold top and bottom insets are applied as outer padding, so rows never scroll
        // beneath the bars; horizontal insets are not applied.
        val topPadding = paddingValues.calculateTopPadding()
        val bottomPadding = paddingValues.calculateBottomPadding()
        val modifier = Modifier
            .fillMaxSize()
            .padding(top = topPadding, bottom = bottomPadding)
        val horizontalPadding = 16.dp
        val verticalPadding = 8.dp
        val verticalArrangement = Arrangement.spacedBy(8.dp)
        // Recreated on each recomposition, so the list content always captures the current
        // constructor values.
        val content = LazyColumnContent(
            viewModel,
            config,
            dialogState,
            context,
            rules,
            ruleStats,
            editRule,
            selectedRule,
            scope,
            dao,
        )
        // This inner padding of 16 dp at the sides and 8 dp at top and bottom scrolls with the
        // content; with the 8 dp gap between items, the first item sits 8 dp below the top inset.
        val contentPadding = PaddingValues(
            horizontal = horizontalPadding,
            vertical = verticalPadding,
        )

        LazyColumn(
            modifier = modifier,
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement,
            content = content,
        )
    }
}
