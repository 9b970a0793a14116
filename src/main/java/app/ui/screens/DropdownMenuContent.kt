/*
 * Builds drop-down menu items and their click handlers for several menus. Each builder adds one
 * DropdownMenuItem per list entry, and each item's click handler is remembered and keyed on that
 * entry. A handler is rebuilt only when its keys change. saveAddress runs the persistence step in
 * a coroutine on the caller's scope, and deviceScanButton wires a text button to a scan action.
 */
package app.ui.screens

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.dao.TransmissionAddressDao
import app.host.TopBarHost
import app.calsaro.CalsaRoConnector
import app.calsaro.ui.AddCalsaRoLambdas
import app.calsaro.ui.DeviceScanAction
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import transmission.TransmissionPalette
import transmission.TopBarAddressContent
import ui.ScanHost
import app.ui.support.VoidAction

/**
 * Holds the model list and the two shared states. This lets modelItems run with a ColumnScope
 * receiver inside a DropdownMenu.
 */
class DropdownMenuContent(
    private val models: List<AIModel>,
    private val expanded: MutableState<Boolean>,
    private val selected: MutableState<AIModel?>,
    private val colors: TransmissionPalette,
) {
    @Composable
    fun ColumnScope.modelItems() {
        // Each handler is keyed on its model. A model that stays in the list keeps its handler,
        // and a new model gets a new one. Every handler receives both shared states.
        models.forEach { model ->
            DropdownMenuItem(
                text = { AssistantSummaryContent(model, colors) },
                onClick = remember(model) { VoidAction(model, selected, expanded, 3) },
            )
        }
    }
}

@Composable
/**
 * 地址编辑对话框的下拉列表：每个传输地址一项，点击后交给 AddressSelectAction 处理。
 */
fun ColumnScope.addressDialogItems(
    addresses: List<TransmissionAddress>,
    selectionState: MutableState<*>,
    menuState: MutableState<*>,
    fieldState: MutableState<*>,
) {
    // The state parameters are star-projected, so this function cannot assign their values. It
    // only forwards them to AddressSelectAction.
    addresses.forEach { address ->
        DropdownMenuItem(
            text = { AddressMenuItemText(address) },
            onClick = remember(address) { AddressSelectAction(address, selectionState, menuState, fieldState, 2) },
        )
    }
}

/**
 * 在给定的协程作用域中启动保存地址（名称、URL、启用状态）的任务。
 */
fun saveAddress(
    name: String,
    url: String,
    enabled: Boolean,
    dao: TransmissionAddressDao,
    prefs: SharedPreferences,
    addressesState: MutableState<*>,
    scope: CoroutineScope,
) {
    // launch returns without waiting. Callers cannot assume the record is saved when saveAddress
    // returns, and cancelling the scope can stop the save.
    scope.launch {
        saveAddressRecord(name, url, enabled, dao, prefs, addressesState)
    }
}

@Composable
/**
 * TopBar 的地址下拉列表：每个传输地址一项，点击后交给 VoidAction 处理。
 */
fun ColumnScope.topBarItems(
    addresses: List<TransmissionAddress>,
    host: TopBarHost,
    onAddressChosen: (TransmissionAddress) -> Unit,
    colors: TransmissionPalette,
) {
    // The handler is keyed on host, address and callback. A new onAddressChosen lambda on each
    // recomposition rebuilds every item's handler.
    addresses.forEach { address ->
        DropdownMenuItem(
            text = { TopBarAddressContent(address, colors) },
            onClick = remember(host, address, onAddressChosen) { VoidAction(host, address, onAddressChosen, 12) },
        )
    }
}

@Composable
/**
 * 顶部栏中的文字按钮，点击后交给 DeviceScanAction 处理。
 */
fun RowScope.deviceScanButton(
    context: Context,
    scanHost: ScanHost,
    calsaRoConnector: CalsaRoConnector,
    connectorUi: MutableState<ConnectorUi>,
) {
    // The action is created on each recomposition, unlike the remembered handlers above.
    TextButton(
        onClick = DeviceScanAction(context, scanHost, calsaRoConnector, connectorUi, 0),
        content = AddCalsaRoLambdas.topBarButtonContent,
    )
}
