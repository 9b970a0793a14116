/*
 * Serves two unrelated jobs behind one (Any) -> Unit function, chosen by an integer kind that is
 * fixed by whichever secondary constructor is used. Kind 0 fills a LazyListScope with the SMS
 * endpoint screen: a toggle item, a guide item and a header, then either one placeholder or one
 * row per forward rule rendered by ListItemContent. Any other kind treats the argument as a
 * scanned voice stick and launches ScannedDeviceTask in the stored coroutine scope. Both kinds
 * reuse the same generic private fields, so their names only loosely match what each holds.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.dao.SmsForwardRuleDaoImpl
import app.calsaro.ScannedCalsaRo
import app.calsaro.CalsaRoConnector
import app.calsaro.CalsaRoRepository
import app.calsaro.ui.ScannedDeviceTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sms.OemGuide
import ui.ScanHost
import viewmodel.SmsViewModel

/**
 * For kind 0, holder is the SmsViewModel, repository the OemGuide, viewModel the rules State and
 * navController the DAO; for kind 1 they hold the connector, repository, message callback and scan
 * host.
 */
class LazyColumnContent private constructor(
    // 0: builds the SMS endpoint list, otherwise: handles a scanned voice stick
    private val kind: Int,
    private val scope: CoroutineScope,
    private val dialogState: MutableState<Any>,
    private val stateA: MutableState<Any>,
    private val stateB: MutableState<Any>,
    private val stateC: MutableState<Any>,
    private val context: Context,
    private val holder: Any,
    private val repository: Any,
    private val viewModel: Any,
    private val navController: Any,
) : (Any) -> Unit {
    constructor(
        viewModel: SmsViewModel,
        config: OemGuide,
        dialogState: MutableState<Any>,
        context: Context,
        rules: State<List<Any?>>,
        stateA: MutableState<Any>,
        stateB: MutableState<Any>,
        stateC: MutableState<Any>,
        scope: CoroutineScope,
        dao: SmsForwardRuleDaoImpl,
    ) : this(0, scope, dialogState, stateA, stateB, stateC, context, viewModel, config, rules, dao)

    constructor(
        scope: CoroutineScope,
        connector: CalsaRoConnector,
        repository: CalsaRoRepository,
        showMessage: ResetCallback,
        dialogState: MutableState<Any>,
        stateA: MutableState<Any>,
        stateB: MutableState<Any>,
        stateC: MutableState<Any>,
        context: Context,
        scanHost: ScanHost,
    ) : this(1, scope, dialogState, stateA, stateB, stateC, context, connector, repository, showMessage, scanHost)

    /**
     * For kind 0 the argument must be a LazyListScope, otherwise a ScannedCalsaRo; any other
     * type fails the cast.
     */
    override operator fun invoke(argument: Any) {
        when (kind) {
            0 -> smsEndpointItems(argument as LazyListScope)
            else -> DeviceScanHost(argument as ScannedCalsaRo)
        }
    }

    private fun smsEndpointItems(scope: LazyListScope) {
        // The toggle item is added before the guide and header, which fixes the order at the top
        // of the list.
        scope.item(content = smsEndpointToggleItem(holder as SmsViewModel))
        scope.item { ScreenContentLambda(repository as Any? as OemGuide?, dialogState, context, 1)(this) }
        scope.item(content = Content.listHeaderItem)
        // The rules list is read once here; the count, the key and content-type lambdas and the
        // row renderer all capture this same snapshot, so their indices stay consistent with each
        // other.
        val value = (viewModel as State<List<Any?>>).value
        // An empty list yields a single placeholder item after the header instead of zero rows.
        if (value.isEmpty()) {
            scope.item(content = Content.emptyListItem)
        } else {
            // ListItemContent takes the item scope as an ordinary argument, so it is wrapped in a
            // lambda with a LazyItemScope receiver; stateA, stateB and stateC become its stats
            // map, edit-target and delete-target holders, and the DAO becomes the toggle target.
            scope.items(
                count = value.size,
                key = ListItemLambda(value, 8),
                contentType = ListItemLambda(value, 9),
                itemContent = ListItemContent(value, this.stateA, this.stateB, this.stateC, this.scope, navController, 0).let { row -> { row(this, it) } },
            )
        }
    }

    /**
     * Only starts the task and returns at once; the scan result is handled asynchronously in
     * scope, so cancelling that scope also stops the task.
     */
    private fun DeviceScanHost(scanned: ScannedCalsaRo) {
        scope.launch(
            block = ScannedDeviceTask(
                scanned,
                holder as Any? as CalsaRoConnector,
                repository as Any? as CalsaRoRepository,
                scope,
                viewModel as Any? as ResetCallback,
                dialogState,
                stateA,
                stateB,
                stateC,
                context,
                navController as Any? as ScanHost,
            ),
        )
    }
}
