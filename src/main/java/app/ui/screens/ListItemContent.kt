/*
 * Renders one row of a lazy list by index, either an SMS forward rule card or a voice stick device
 * entry, depending on kind. The generic constructor values are cast to concrete types per kind, so
 * the same fields carry stats maps, edit states or connectors depending on which list created the
 * renderer.
 */
package app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.dao.SmsForwardRuleDaoImpl
import app.navigation.NavGraphLambda
import app.ui.model.ModelCallbackAction
import app.calsaro.CalsaRoConnector
import app.calsaro.CalsaRoRepository
import app.calsaro.CalsaRoRuntimeInfo
import app.calsaro.ui.DeviceActionHandler
import app.calsaro.ui.DeviceActionLambda
import app.calsaro.ui.DeviceListItem
import com.peldetra.meetingtranscription.data.db.SmsForwardRule
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import kotlinx.coroutines.CoroutineScope
import ui.ScreenLambda

class ListItemContent(
    private val items: List<Any?>,
    private val sharedState: Any,
    private val deviceStates: State<Any>,
    private val handler: Any,
    private val scope: CoroutineScope,
    private val callback: Any,
    // 0: SMS forward rule rows, otherwise: voice stick device rows
    private val kind: Int,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> itemScope.SmsRuleItem(index)
            else -> itemScope.CalsaRoItem(index)
        }
    }

    @Composable
    private fun LazyItemScope.SmsRuleItem(index: Int) {
        // Per-rule counters are keyed by rule id.
        val statsState = sharedState as MutableState<Map<Long, Pair<Int, Int>>>
        val rule = items[index] as SmsForwardRule
        // A rule missing from the map shows 0 forwarded and 0 failed; for example, a new rule with
        // id 7 that is not yet in the map renders Pair(0, 0).
        val stats = statsState.value[rule.id] ?: Pair(0, 0)
        // Edit and delete callbacks are remembered per rule object, so they are rebuilt only when
        // the row's rule changes; edit gets the deviceStates holder and delete gets the handler
        // holder.
        val onEdit = remember(rule) { RuleActionLambda(rule, deviceStates as Any? as MutableState<SmsForwardRule?>, 0) }
        val onDelete = remember(rule) { RuleActionLambda(rule, handler as Any? as MutableState<SmsForwardRule?>, 1) }
        // The toggle callback is not remembered, so a new instance is created on every
        // recomposition of the row.
        val onToggle = ScreenLambda(
            scope,
            callback as SmsForwardRuleDaoImpl,
            rule,
            3,
        )
        SmsRuleCard(
            rule = rule,
            forwardedCount = stats.first,
            failedCount = stats.second,
            onEdit = onEdit,
            onDelete = onDelete,
            onToggle = onToggle,
        )
    }

    @Composable
    private fun LazyItemScope.CalsaRoItem(index: Int) {
        val device = items[index] as CalsaRoDevice
        // A device whose id is absent from the runtime map gets null runtime info, which
        // DeviceListItem receives as is.
        val runtimeInfo = (deviceStates.value as Map<String, CalsaRoRuntimeInfo>)[device.deviceId]
        // Rebuilt only when the shared navigation lambda or the device changes.
        val connector = remember(sharedState, device) { ModelCallbackAction(5, sharedState as NavGraphLambda? as NavGraphLambda, device) }
        val actions = DeviceActionLambda(handler as Any? as CalsaRoConnector, device, 0)
        val onDeviceSelection = DeviceActionHandler(scope, callback as Any? as CalsaRoRepository, device, 0)
        DeviceListItem(
            device = device,
            runtimeInfo = runtimeInfo,
            connector = connector,
            actions = actions,
            onDeviceSelection = onDeviceSelection,
        )
    }
}
