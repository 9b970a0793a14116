/*
 * Factories that wrap screen pieces into composable content lambdas for lazy lists, rows and
 * animated visibility blocks. Callers pass only the view model, state or click handler, and the
 * returned lambda reads everything else when it is composed.
 */
package app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import financechat.FinanceChatActions
import financechat.FinanceChatPanel
import financechat.FinanceChatPanelHost
import financechat.FinanceChatState
import app.ui.model.SectionHeader as ModelSectionHeader
import smsendpoint.SmsToggleLambda
import viewmodel.SmsViewModel
import calsaro.DeviceManagementActionIcon

/**
 * Reading enabledState.value inside the lambda makes the toggle recompose whenever that state
 * changes.
 */
fun smsEndpointToggleItem(viewModel: SmsViewModel): @Composable LazyItemScope.() -> Unit = {
    val enabled: Boolean = viewModel.enabledState.value
    // The toggle callback is recreated only when the view model changes
    val onToggle: () -> Unit = remember(viewModel) { SmsToggleLambda(viewModel, 3) }
    SmsEndpointToggle(enabled, onToggle)
}

/**
 * Shows the panel in its expanded form, with FinanceChatActions as its action content; both read
 * the same state object.
 */
fun financeChatPanel(state: FinanceChatState): @Composable AnimatedVisibilityScope.() -> Unit = {
    FinanceChatPanelHost(FinanceChatPanel.Expanded, state, null) {
        FinanceChatActions(state)
    }
}

/**
 * The speech and text model headers both use ModelSectionHeader and differ only in their title
 * text.
 */
fun speechModelHeaderItem(onClick: () -> Unit): @Composable LazyItemScope.() -> Unit = {
    ModelSectionHeader("\u8bed\u97f3\u6a21\u578b", onClick)
}

fun textModelHeaderItem(onClick: () -> Unit): @Composable LazyItemScope.() -> Unit = {
    ModelSectionHeader("\u6587\u672c\u6a21\u578b", onClick)
}

fun deviceManagementActions(onClick: () -> Unit): @Composable RowScope.() -> Unit = {
    IconButton(onClick = onClick) {
        DeviceManagementActionIcon()
    }
}
